/*
 * Stand-in for Projection of Google's old maps add-on (com.google.android.maps), which no
 * registry serves: own code, written from the app's calls. Web Mercator pixels around the map
 * view's centre at its zoom level.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private static final int TILE_SIZE = 256;
	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double worldSize = TILE_SIZE * Math.pow(2, mapView.getZoomLevel());
		GeoPoint center = mapView.getMapCenter();
		out.x = (int) Math.round((worldX(in) - worldX(center)) * worldSize) + mapView.getWidth() / 2;
		out.y = (int) Math.round((worldY(in) - worldY(center)) * worldSize) + mapView.getHeight() / 2;
		return out;
	}

	private static double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360;
	}

	private static double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
	}
}
