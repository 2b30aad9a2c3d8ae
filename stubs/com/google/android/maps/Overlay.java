/*
 * Stand-in for Overlay of Google's old maps add-on (com.google.android.maps), which no registry
 * serves: own code, written from the app's calls. Something drawn on top of a MapView.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
