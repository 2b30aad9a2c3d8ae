package com.alveza.automobil;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The device's position for the map screens: one known address and simulated fixes. */
final class Position {
	static final String ADDRESS = "Musterstraße 1\n40210 Düsseldorf";

	private Position() {
	}

	/** A Geocoder that finds no match and answers null. */
	@Implements(Geocoder.class)
	public static class NoMatch {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return null;
		}
	}

	/** Runs the address look-ups at once and lets the Geocoder (unless it is NoMatch) answer with ADDRESS. */
	static void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Address address = new Address(Locale.GERMANY);
		address.setAddressLine(0, "Musterstraße 1");
		address.setAddressLine(1, "40210 Düsseldorf");
		AutoMobilApplication app = (AutoMobilApplication) RuntimeEnvironment.getApplication();
		if (Shadow.extract(app.getMygeo()) instanceof ShadowGeocoder) {
			shadowOf(app.getMygeo()).setFromLocation(Arrays.asList(address));
		}
	}

	/** Opens a map screen from the start screen's button with the given label. */
	static <T extends Activity> T open(Class<T> screen, int label) {
		Startseite start = Screens.start(Startseite.class);
		Screens.click(start, label);
		return Screens.start(screen, Screens.nextStarted(start));
	}

	/** The position text of a map screen. */
	static String text(Activity screen) {
		return ((TextView) screen.findViewById(R.id.myTextView)).getText().toString();
	}

	/** The map modes: each entry switches its layer on, "Normal" switches all three off. */
	static void assertMapModes(Activity screen) {
		MapView map = (MapView) screen.findViewById(R.id.mapview);
		Screens.menu(screen, R.id.opt_sub_satelit);
		Screens.menu(screen, R.id.opt_sub_traffic);
		assertTrue(map.isSatellite() && map.isTraffic() && !map.isStreetView());
		Screens.menu(screen, R.id.opt_sub_steetview);
		assertTrue(map.isStreetView());
		Screens.menu(screen, R.id.opt_sub_nomral);
		assertFalse(map.isSatellite() || map.isTraffic() || map.isStreetView());
	}

	/** Delivers a fix of the given provider, accuracy (m) and age (ms before now). */
	static void fix(String provider, double lat, double lon, float accuracy, long age) {
		Location location = new Location(provider);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setAccuracy(accuracy);
		location.setTime(System.currentTimeMillis() - age);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
