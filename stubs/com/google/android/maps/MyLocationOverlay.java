/*
 * Stand-in for MyLocationOverlay of Google's old maps add-on (com.google.android.maps), which no
 * registry serves: own code, written from the app's calls. Follows the device's position through
 * the LocationManager's GPS and network providers and draws it as a dot; there is no compass.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private final MapView mapView;
	private final LocationManager locationManager;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean enableMyLocation() {
		for (String provider : PROVIDERS) {
			Location known = locationManager.getLastKnownLocation(provider);
			if (known != null && (lastFix == null || known.getTime() > lastFix.getTime())) {
				lastFix = known;
			}
			locationManager.requestLocationUpdates(provider, 0, 0, this);
		}
		// Returns true even when no provider could be enabled, unlike the library's overlay, which
		// reports whether at least one provider was enabled.
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/**
	 * Always returns true without starting any sensor, and no compass is ever drawn; the library's
	 * overlay turns the compass on and reports whether that worked.
	 */
	public boolean enableCompass() {
		return true;
	}

	public void disableCompass() {
	}

	public Location getLastFix() {
		return lastFix;
	}

	public GeoPoint getMyLocation() {
		if (lastFix == null) {
			return null;
		}
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	public boolean runOnFirstFix(Runnable runnable) {
		if (lastFix != null) {
			uiHandler.post(runnable);
			return true;
		}
		firstFixRunnables.add(runnable);
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		for (Runnable runnable : firstFixRunnables) {
			uiHandler.post(runnable);
		}
		firstFixRunnables.clear();
		mapView.invalidate();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		GeoPoint myLocation = getMyLocation();
		if (!shadow && myLocation != null) {
			Point point = mapView.getProjection().toPixels(myLocation, null);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLUE);
			canvas.drawCircle(point.x, point.y, 8, paint);
		}
	}
}
