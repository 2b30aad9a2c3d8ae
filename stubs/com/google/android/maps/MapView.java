/*
 * Stand-in for MapView of Google's old maps add-on (com.google.android.maps), which no registry
 * serves: own code, written from the app's calls. No map tiles: a plain background with the
 * overlays drawn on it, a shadow pass first, then the normal pass. The satellite, street view
 * and traffic switches are kept as state; no zoom controls are drawn.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private static final int MAX_ZOOM = 21;
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private GeoPoint mapCenter = new GeoPoint(0, 0);
	private int zoomLevel = 1;
	private boolean satellite;
	private boolean streetView;
	private boolean traffic;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	public GeoPoint getMapCenter() {
		return mapCenter;
	}

	void setMapCenter(GeoPoint point) {
		mapCenter = point;
		invalidate();
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	int setZoomLevel(int zoom) {
		zoomLevel = Math.max(1, Math.min(MAX_ZOOM, zoom));
		invalidate();
		return zoomLevel;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void setStreetView(boolean on) {
		streetView = on;
		invalidate();
	}

	public boolean isStreetView() {
		return streetView;
	}

	public void setTraffic(boolean on) {
		traffic = on;
		invalidate();
	}

	public boolean isTraffic() {
		return traffic;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(satellite ? Color.rgb(70, 90, 60) : Color.rgb(235, 230, 220));
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
		}
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, false);
		}
	}
}
