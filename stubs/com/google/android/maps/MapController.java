/*
 * Stand-in for MapController of Google's old maps add-on (com.google.android.maps), which no
 * registry serves: own code, written from the app's calls. Moves the centre and sets the zoom of
 * its MapView.
 */
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	public int setZoom(int zoomLevel) {
		return mapView.setZoomLevel(zoomLevel);
	}
}
