/*
 * Tests Parkplatzmerker, the parking spot screen: marking the own position, persisting it as
 * integer coordinates in preferences, showing a red marker at the map centre, routing back to the
 * spot, and deleting it. Position supplies the fixes and the address, and every test opens the
 * screen from the start screen.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.LocationManager;

import com.google.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParkplatzmerkerTest {
	/**
	 * This is the expected spot text for 51.5/7.25 followed by the looked-up address.
	 */
	private static final String SPOT = "Mein Auto steht \nKoordinaten: B:51.5    L:7.25\n" + Position.ADDRESS;
	private static final String NONE = "Derzeit keine Parkinformationen gespeichert";

	@Before
	public void setUp() {
		Position.setUp();
	}

	private static Parkplatzmerker open() {
		return Position.open(Parkplatzmerker.class, R.string.sb_startseite_parkplatzmerker);
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
	}

	/** The colour at the map's centre (the first fix). */
	private static int centre(Parkplatzmerker screen) {
		MapView map = (MapView) screen.findViewById(R.id.mapview);
		Bitmap picture = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(picture));
		// The map is drawn into a bitmap and its middle pixel is read, using integer division on
		// the view's size. The marker of the first fix lies there.
		return picture.getPixel(map.getWidth() / 2, map.getHeight() / 2);
	}

	@Test
	public void marksTheOwnPositionAndShowsItAgainOnReopening() {
		Parkplatzmerker screen = open();
		assertEquals(NONE, Position.text(screen));
		Screens.menu(screen, R.id.opt_mark);
		// Before any fix, marking only shows a toast.
		assertEquals("Es wurde noch kein Standort ermittelt den man sich merken könnte", ShadowToast.getTextOfLatestToast());

		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_mark);
		// The coordinates are stored as integers scaled by 10^6: 51.5 becomes 51500000 and 7.25
		// becomes 7250000.
		assertEquals(51500000, preferences(screen).getInt("Parkplatzmerker_Latitude", 0));
		assertEquals(7250000, preferences(screen).getInt("Parkplatzmerker_Longitude", 0));
		assertEquals(SPOT, Position.text(screen));
		assertEquals(Color.RED, centre(screen));

		// A fresh opening reads the spot back from preferences.
		assertEquals(SPOT, Position.text(open()));
	}

	/** Route goes from the own position to the spot; after "Löschen" there is no spot to go to. */
	@Test
	public void routesToTheSpotUntilItIsDeleted() {
		Parkplatzmerker screen = open();
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_mark);
		// Moving the own position makes the route's start differ from the spot.
		Position.fix(LocationManager.GPS_PROVIDER, 51.25, 7.5, 10, 0);
		Screens.menu(screen, R.id.opt_route);
		Intent route = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the current fix and daddr is the marked spot.
		assertEquals("http://maps.google.com/?saddr=51.25,7.5&daddr=51.5,7.25", route.getDataString());

		Screens.menu(screen, R.id.opt_delete);
		assertEquals(NONE, Position.text(screen));
		assertFalse(preferences(screen).contains("Parkplatzmerker_Latitude"));
		// After the deletion the red marker is no longer drawn at the centre.
		assertNotEquals(Color.RED, centre(screen));
		Screens.menu(screen, R.id.opt_route);
		// With no spot, route starts nothing.
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(NONE, Position.text(open()));
	}

	@Test
	@Config(shadows = Position.NoMatch.class)
	public void aSpotWithoutAddressShowsItsCoordinates() {
		Parkplatzmerker screen = open();
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_mark);
		// Unlike MeinePosition, the spot text keeps the newline after the coordinates when no
		// address is found.
		assertEquals("Mein Auto steht \nKoordinaten: B:51.5    L:7.25\n", Position.text(screen));
	}

	@Test
	public void mapModesSwitchTheLayers() {
		Position.assertMapModes(open());
	}
}
