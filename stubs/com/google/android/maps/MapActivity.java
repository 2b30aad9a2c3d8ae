/*
 * Stand-in for MapActivity of Google's old maps add-on (com.google.android.maps), which no
 * registry serves: own code, written from the app's calls. An Activity that hosts a MapView.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
