/*
 * Tests that the start screen shows the version label and that each of its buttons and information
 * menu entries opens its screen.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartseiteTest {

	@Test
	public void showsTheManifestsVersionName() {
		Startseite start = Screens.start(Startseite.class);
		// The label is "Version: " followed by the version name from the manifest, which is 1.0
		// here.
		assertEquals("Version: 1.0", ((TextView) start.findViewById(R.id.tv_startseite)).getText().toString());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Startseite start = Screens.start(Startseite.class);
		// The arguments alternate between a button label resource and the screen it must open, and
		// each pair is checked in turn.
		Screens.assertButtonsOpen(start, R.string.sb_startseite_unfall, Unfall.class,
				R.string.sb_startseite_panne, Panne.class,
				R.string.sb_startseite_meine_position, MeinePosition.class,
				R.string.sb_startseite_tipps_tools, TippsTools.class,
				R.string.sb_startseite_meine_daten, MeineDaten.class,
				R.string.sb_startseite_parkplatzmerker, Parkplatzmerker.class,
				R.string.sb_Schnellwahl, Schnellwahl.class);
	}

	@Test
	public void menuOpensInformationLegalAndImprint() {
		Screens.assertInfoMenu(Screens.start(Startseite.class));
	}
}
