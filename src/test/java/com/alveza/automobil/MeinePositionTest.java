/*
 * Tests MeinePosition, the position map screen, fed by simulated fixes and the fixed address from
 * Position. setUp runs address look-ups at once before each test. The tests cover which fix is
 * shown, a missing address, mailing the map as JPEG, saving numbered pictures, handing the address
 * back to Schadenangaben, the route link, and the map layers.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeinePositionTest {
	/**
	 * This is the expected text for a 10 m GPS fix at 51.5/7.25 followed by the address. The mail
	 * and take-over tests compare against it.
	 */
	private static final String HERE = "Mein aktueller Standort \nGenauigkeit: 10.0\n Koordinaten: B:51.5    L:7.25\n"
			+ Position.ADDRESS;

	@Before
	public void setUp() {
		Position.setUp();
	}

	private static MeinePosition open() {
		return Position.open(MeinePosition.class, R.string.sb_startseite_meine_position);
	}

	/** The position text, and Util.isBetterLocation: a less accurate fix of the other provider counts only when much newer. */
	@Test
	public void showsTheBestFixWithAccuracyCoordinatesAndAddress() {
		MeinePosition screen = open();
		// Before any fix arrives, the screen shows the placeholder text.
		assertEquals("Lokationsdaten werden ermittelt", Position.text(screen));
		// The first fix is taken even though it is 800 m inaccurate and 60 s old, because nothing
		// is known yet.
		Position.fix(LocationManager.NETWORK_PROVIDER, 51.5, 7.25, 800, 60000);
		assertEquals("Mein aktueller Standort \nGenauigkeit: 800.0\n Koordinaten: B:51.5    L:7.25\n"
				+ Position.ADDRESS, Position.text(screen));
		// A GPS fix of the same age with 10 m accuracy replaces the network fix.
		Position.fix(LocationManager.GPS_PROVIDER, 51.25, 7.5, 10, 60000);
		assertTrue(Position.text(screen), Position.text(screen).contains("Genauigkeit: 10.0\n Koordinaten: B:51.25    L:7.5\n"));
		// A 1000 m network fix of the same age is less accurate and not newer, so 51.25/7.5 stays.
		Position.fix(LocationManager.NETWORK_PROVIDER, 51.75, 7.75, 1000, 60000);
		assertTrue(Position.text(screen), Position.text(screen).contains("B:51.25    L:7.5"));
		// The same kind of fix with age 0 is 60 s newer than the kept one and is taken.
		Position.fix(LocationManager.NETWORK_PROVIDER, 51.125, 7.125, 1000, 0);
		assertTrue(Position.text(screen), Position.text(screen).contains("B:51.125    L:7.125"));
		Screens.click(screen, R.string.sb_Schnellwahl);
		Screens.assertOpens(screen, Schnellwahl.class);
	}

	@Test
	@Config(shadows = Position.NoMatch.class)
	public void aPositionWithoutAddressShowsItsCoordinates() {
		MeinePosition screen = open();
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		// With NoMatch the geocoder answers null, so the text ends after the coordinates, with no
		// trailing newline.
		assertEquals("Mein aktueller Standort \nGenauigkeit: 10.0\n Koordinaten: B:51.5    L:7.25", Position.text(screen));
	}

	@Test
	public void mailSendsTheMapAsJpegWithThePosition() throws Exception {
		MeinePosition screen = open();
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_mail);
		Intent chooser = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("image/jpeg", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(HERE));
		String picturePath = ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
		// The attached picture must lie under external storage.
		assertTrue(picturePath, picturePath.startsWith(Environment.getExternalStorageDirectory().getPath()));
		try (InputStream picture = new FileInputStream(picturePath)) {
			// The bytes 0xFF 0xD8 are the JPEG start-of-image marker.
			assertEquals(0xFF, picture.read());
			assertEquals(0xD8, picture.read());
		}
	}

	@Test
	public void saveNumbersThePicturesInTheAutoMobilFolder() {
		MeinePosition screen = open();
		File folder = new File(Environment.getExternalStorageDirectory(), "AutoMobil");
		// The first save must report success with a toast.
		Screens.menu(screen, R.id.opt_sav);
		assertEquals("Das Image wurde ihrer Gallery hinzugefügt", ShadowToast.getTextOfLatestToast());
		Screens.menu(screen, R.id.opt_sav);
		// Two saves give consecutive four-digit names starting at 0001. A list length of 2 shows
		// no other file was written.
		assertTrue(new File(folder, "AutoMobil_0001.png").length() > 0);
		assertTrue(new File(folder, "AutoMobil_0002.png").length() > 0);
		assertEquals(2, folder.list().length);
		// The newest file must have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, "AutoMobil_0002.png").getPath()));
	}

	/** "Übernehmen" is offered only to Schadenangaben and hands the shown address back. */
	@Test
	public void takeOverOnlyWhenOpenedFromSchadenangaben() {
		// When opened from the start screen there is no launcher extra, so the item is absent.
		assertNull(shadowOf(open()).getOptionsMenu().findItem(R.id.opt_uebernehmen));
		// The extra holds Class.toString(), which is "class " followed by the full class name.
		Intent fromSchadenangaben = new Intent().putExtra("launcher", Schadenangaben.class.toString());
		MeinePosition screen = Screens.start(MeinePosition.class, fromSchadenangaben);
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_uebernehmen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The result extra "adresse" must hold exactly the shown position text.
		assertEquals(HERE, shadowOf(screen).getResultIntent().getStringExtra("adresse"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void routeLeadsFromTheOwnPositionToTheDefaultLocation() {
		MeinePosition screen = open();
		Screens.menu(screen, R.id.opt_route);
		// Without a fix, route only shows a toast and starts nothing.
		assertEquals("Lokationsdaten werden ermittelt", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
		Position.fix(LocationManager.GPS_PROVIDER, 51.5, 7.25, 10, 0);
		Screens.menu(screen, R.id.opt_route);
		Intent route = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the current fix, and daddr is a fixed default destination.
		assertEquals("http://maps.google.com/?saddr=51.5,7.25&daddr=51.197836,6.915253", route.getDataString());
	}

	@Test
	public void mapModesSwitchTheLayers() {
		Position.assertMapModes(open());
	}
}
