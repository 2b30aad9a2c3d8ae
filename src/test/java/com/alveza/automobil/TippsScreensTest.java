/*
 * Tests for the text-only screens. The tips screens are reached through the same button intents
 * their hubs start, and must show each tip text as a whole view. The two service buttons must dial
 * the numbers from resources. The information and legal screens must show their text, and their
 * back button must finish them.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TippsScreensTest {

	/** Opens the screen that the hub's button starts, with the hub's intent. */
	private static <T extends Activity> T follow(Activity hub, int label, Class<T> screen) {
		Screens.click(hub, label);
		// Starting the screen with the captured intent keeps any extras the hub added.
		return Screens.start(screen, Screens.nextStarted(hub));
	}

	/**
	 * A text counts as shown only when some TextView in the window holds exactly that string. The
	 * assertion message is the missing text.
	 */
	private static void assertShows(Activity screen, int... texts) {
		for (int text : texts) {
			assertNotNull(screen.getString(text), Screens.find(screen.getWindow().getDecorView(), screen.getString(text)));
		}
	}

	@Test
	public void verhaltensTippsShowTheirTipsAndDialTheirService() {
		VerhaltensTippsUnfall unfall = follow(Screens.start(Unfall.class), R.string.sb_unfallseite_verhaltentipps, VerhaltensTippsUnfall.class);
		assertShows(unfall, R.string.text_verhalten_unfall_01, R.string.text_verhalten_unfall_02,
				R.string.text_verhalten_unfall_03, R.string.text_verhalten_unfall_04);
		Screens.click(unfall, R.string.sb_Unfall_Service_anrufen);
		// Dialing means ACTION_DIAL with data "tel:" followed by the number string from resources.
		Screens.assertDials(unfall, R.string.sb_rufnummern_unfall);

		VerhaltensTippsPanne panne = follow(Screens.start(Panne.class), R.string.sb_pannenseite_verhaltenstipps, VerhaltensTippsPanne.class);
		assertShows(panne, R.string.text_verhalten_panne_01, R.string.text_verhalten_panne_02, R.string.text_verhalten_panne_03);
		Screens.click(panne, R.string.sb_Pannenservice_anrufen);
		Screens.assertDials(panne, R.string.sb_rufnummern_panne);
	}

	@Test
	public void informationAndRechtlichesShowTheirTextAndTheirBackButtonFinishes() {
		Startseite start = Screens.start(Startseite.class);
		Screens.menu(start, R.id.opt_sub_information);
		Information information = Screens.start(Information.class, Screens.nextStarted(start));
		assertShows(information, R.string.text_information);
		// The back button is found by its literal label "Zurück", so a different label makes find
		// return null here.
		Screens.find(information.getWindow().getDecorView(), "Zurück").performClick();
		// Finishing is only requested by the click. Robolectric does not destroy the activity, so
		// isFinishing is the observable result.
		assertTrue(information.isFinishing());

		Screens.menu(start, R.id.opt_sub_rechtliches);
		Rechtliches rechtliches = Screens.start(Rechtliches.class, Screens.nextStarted(start));
		assertShows(rechtliches, R.string.text_rechtliches);
		Screens.find(rechtliches.getWindow().getDecorView(), "Zurück").performClick();
		assertTrue(rechtliches.isFinishing());
	}

	@Test
	public void tippsTricksShowsItsTips() {
		// The tips-and-tricks screen is reached from the tools hub's button.
		TippsTricks tipps = follow(Screens.start(TippsTools.class), R.string.sb_Tipps, TippsTricks.class);
		assertShows(tipps, R.string.text_tipps_und_tricks_winter01, R.string.text_tipps_und_tricks_winter02);
	}
}
