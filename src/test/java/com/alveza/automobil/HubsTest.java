/*
 * Checks the hub screens, which are accident, breakdown, speed dial, my data and tips/tools. Each
 * dial button must produce a dial for its number resource, and each navigation button must open
 * the expected activity. Buttons are addressed by their label resource, or by literal text where
 * no label id is given. The Screens helpers click and then inspect the intent the activity
 * started. MeineDaten and TippsTools also get their info menu checked, and Weitersagen must offer
 * a share message through a chooser.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HubsTest {

	@Test
	public void unfallDialsTheAccidentServiceAndOpensItsScreens() {
		Unfall unfall = Screens.start(Unfall.class);
		// The button is clicked by its label, and the dialled number must come from the matching
		// number resource.
		Screens.click(unfall, R.string.sb_ufallseite_unfallserviceanrufen);
		Screens.assertDials(unfall, R.string.sb_rufnummern_unfall);
		// The arguments alternate between a label resource and the activity class that button must
		// open.
		Screens.assertButtonsOpen(unfall, R.string.sb_unfallseite_notizen, Notizen.class,
				R.string.sb_unfallseite_verhaltentipps, VerhaltensTippsUnfall.class,
				R.string.sb_unfallseite_meine_position, MeinePosition.class,
				R.string.sb_anwaltssuche, AnwaltsSuche.class,
				R.string.sb_unfallseite_schaden_melden, SchadenMelden.class,
				R.string.sb_Schnellwahl, Schnellwahl.class);
	}

	@Test
	public void panneDialsTheBreakdownServiceAndOpensItsScreens() {
		Panne panne = Screens.start(Panne.class);
		Screens.click(panne, R.string.sb_pannenseite_pannenservice_anrufen);
		Screens.assertDials(panne, R.string.sb_rufnummern_panne);
		Screens.assertButtonsOpen(panne, R.string.sb_pannenseite_verhaltenstipps, VerhaltensTippsPanne.class,
				R.string.sb_pannenseite_notizen, Notizen.class,
				R.string.sb_pannenseite_meine_position, MeinePosition.class,
				R.string.sb_Schnellwahl, Schnellwahl.class);
	}

	@Test
	public void schnellwahlDialsEachNumberAndOpensItsScreens() {
		Schnellwahl schnellwahl = Screens.start(Schnellwahl.class);
		// Each of the four dial buttons is clicked and checked before the next one, so every check
		// sees only that button's dial.
		Screens.click(schnellwahl, R.string.sb_rufnummern_polizei);
		Screens.assertDials(schnellwahl, R.string.sb_rufnummern_polizei);
		Screens.click(schnellwahl, R.string.sb_rufnummern_feuerwehr);
		Screens.assertDials(schnellwahl, R.string.sb_rufnummern_feuerwehr);
		Screens.click(schnellwahl, R.string.sb_Unfall_Service_anrufen);
		Screens.assertDials(schnellwahl, R.string.sb_rufnummern_unfall);
		Screens.click(schnellwahl, R.string.sb_Pannenservice_anrufen);
		Screens.assertDials(schnellwahl, R.string.sb_rufnummern_panne);
		Screens.assertButtonsOpen(schnellwahl, R.string.sb_anwaltnotruf, AnwaltNotruf.class,
				R.string.sb_schnellwahl_meine_position, MeinePosition.class,
				R.string.sb_schnellwahl_wichtige_nummern, WichtigeRufnummer.class);
	}

	@Test
	public void meineDatenOpensItsScreensAndTheInfoMenu() {
		MeineDaten meineDaten = Screens.start(MeineDaten.class);
		Screens.assertButtonsOpen(meineDaten, R.string.sb_Schnellwahl, Schnellwahl.class,
				R.string.sb_meinedatenseite_wichtige_nummern, WichtigeRufnummer.class,
				R.string.sb_meinedatenseite_persoenliche_daten, PersDaten.class,
				R.string.sb_anwaltssuche, AnwaltsSuche.class);
		// This button is found by its visible text "Schadenmeldung" and must open SchadenMail.
		Screens.find(meineDaten.getWindow().getDecorView(), "Schadenmeldung").performClick();
		Screens.assertOpens(meineDaten, SchadenMail.class);
		Screens.assertInfoMenu(meineDaten);
	}

	@Test
	public void tippsToolsOpensItsScreensIncludingTippsTricksAndTheInfoMenu() {
		TippsTools tools = Screens.start(TippsTools.class);
		Screens.assertButtonsOpen(tools, R.string.sb_Schnellwahl, Schnellwahl.class,
				R.string.sb_Notizen, Notizen.class,
				R.string.sb_startseite_parkplatzmerker, Parkplatzmerker.class,
				R.string.sb_BussgeldRechner, BussgeldRechner.class,
				R.string.sb_Tipps, TippsTricks.class);
		// The Rechts-News button is likewise found by its text.
		Screens.find(tools.getWindow().getDecorView(), "Rechts-News").performClick();
		Screens.assertOpens(tools, RechtsNews.class);
		Screens.assertInfoMenu(tools);
	}

	@Test
	public void weitersagenOffersTheShareMessageInAChooser() {
		TippsTools tools = Screens.start(TippsTools.class);
		Screens.find(tools.getWindow().getDecorView(), "Weitersagen").performClick();
		Intent chooser = Screens.nextStarted(tools);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent itself is carried inside the chooser's EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The subject is compared literally, so changing its string resource breaks this test.
		assertEquals("Sicher unterwegs", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
