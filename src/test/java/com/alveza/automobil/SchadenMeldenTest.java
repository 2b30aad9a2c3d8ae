/*
 * Robolectric tests for the damage-report hub and the screens it leads to. They start real
 * activities through the Screens helpers and check the intents that buttons and menu entries
 * start. The screens share one preferences file, named by R.string.fn_preffenreces: an entry saved
 * when a screen is paused and stopped comes back on its next start. The report test walks the
 * personal-data, damage-details and opponent screens in order through their Weiter entries. It
 * then checks that the mail chooser, and SchadenMail, show what those screens saved.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchadenMeldenTest {

	/**
	 * A missing id makes findViewById return null, so the setText call fails with a
	 * NullPointerException.
	 */
	private static void enter(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the delete confirmation from the options menu and presses the given dialog button.
	 * Idling the main looper runs the work posted by the click, so assertions made right after see
	 * its result.
	 */
	private static void delete(Activity a, int button) {
		Screens.menu(a, R.id.opt_Loeschen);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void hubButtonsOpenTheirScreens() {
		SchadenMelden hub = Screens.start(SchadenMelden.class);
		Screens.click(hub, R.string.sb_schadenmelden_pers_daten);
		Intent pers = Screens.nextStarted(hub);
		assertEquals(PersDaten.class.getName(), pers.getComponent().getClassName());
		// The hub marks the intent with its own Class.toString() under "caller". Only a PersDaten
		// started with that mark offers Weiter, as the persDaten test shows for a start without
		// it.
		assertEquals(SchadenMelden.class.toString(), pers.getStringExtra("caller"));
		Screens.click(hub, R.string.sb_schadenmelden_schadenangaben);
		Screens.assertOpens(hub, Schadenangaben.class);
		Screens.click(hub, R.string.sb_schadenmelden_daten_unfallgegner);
		Screens.assertOpens(hub, Unfallgegnerdaten.class);
		Screens.click(hub, R.string.sb_schadenmelden_schaden_abschicken);
		// Sending goes through a chooser; the mail itself travels inside it as EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, Screens.nextStarted(hub).getAction());
		Screens.click(hub, R.string.sb_Schnellwahl);
		Screens.assertOpens(hub, Schnellwahl.class);
	}

	@Test
	public void reportHoldsWhatTheWeiterChainEnteredAndSchadenMailShowsIt() {
		// No report is stored yet, so SchadenMail shows its placeholder line wrapped in newlines.
		assertEquals("\n Es ist noch keine Schadenmeldung vorhanden \n",
				text(Screens.start(SchadenMail.class), R.id.tv_schaden_bericht_anzeigen));
		SchadenMelden hub = Screens.start(SchadenMelden.class);
		Screens.click(hub, R.string.sb_schadenmelden_pers_daten);
		// Built from the hub's intent, not started plain, so the caller extra reaches PersDaten
		// and its Weiter menu entry exists.
		ActivityController<PersDaten> pers = Robolectric.buildActivity(PersDaten.class, Screens.nextStarted(hub)).setup();
		((Spinner) pers.get().findViewById(R.id.sp_persdaten_anrede)).setSelection(1);
		enter(pers.get(), R.id.tx_persdaten_vorname, "Eva");
		Screens.menu(pers.get(), R.id.opt_weiter);
		ActivityController<Schadenangaben> angaben = Robolectric.buildActivity(Schadenangaben.class, Screens.nextStarted(pers.get())).setup();
		// Pausing and stopping the previous screen is what writes its fields to the preferences.
		// The next screen is already built by then, so both exist for a moment, as on a device.
		pers.pause().stop();
		enter(angaben.get(), R.id.tx_schadenangaben_schilderung, "Delle hinten");
		Screens.menu(angaben.get(), R.id.opt_weiter);
		ActivityController<Unfallgegnerdaten> gegner = Robolectric.buildActivity(Unfallgegnerdaten.class, Screens.nextStarted(angaben.get())).setup();
		angaben.pause().stop();
		((Spinner) gegner.get().findViewById(R.id.sp_unfallgegner_anrede)).setSelection(2);
		enter(gegner.get(), R.id.tx_unfallgegner_nachname, "Muster");
		// The opponent screen is last in the chain, so it is only stopped to save; nothing follows
		// it.
		gegner.pause().stop();
		// Photos are read from the preferences, not from a screen. "schadenbildanzahl" gives the
		// count and "schadenbild0", "schadenbild1" the paths, so a count of 2 yields two
		// attachments in that order.
		hub.getSharedPreferences(hub.getString(R.string.fn_preffenreces), 0).edit().putInt("schadenbildanzahl", 2)
				.putString("schadenbild0", "/fotos/a.jpg").putString("schadenbild1", "/fotos/b.jpg").commit();

		Screens.click(hub, R.string.sb_schadenmelden_schaden_abschicken);
		Intent mail = Screens.nextStarted(hub).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertArrayEquals(new String[] { hub.getString(R.string.sb_schadenemail_adresse) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String report = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Spinner position 1 on the personal screen reads as "Frau" and position 2 on the opponent
		// screen as "Firma". Each field is written as label, colon, value and a newline, so the
		// newline is part of every match.
		for (String line : new String[] { "Anrede:Frau", "Vorname:Eva", "Schadenschilderung:Delle hinten",
				"Anrede:Firma", "Nachname:Muster" }) {
			assertTrue(line, report.contains(line + "\n"));
		}
		// Each path becomes a file: URI through Uri.fromFile, and the order of the list must match
		// the index order.
		assertEquals(Arrays.asList(Uri.fromFile(new File("/fotos/a.jpg")), Uri.fromFile(new File("/fotos/b.jpg"))),
				mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		// SchadenMail rebuilds the same text from the preferences, so the screen and the mail body
		// agree character for character.
		assertEquals(report, text(Screens.start(SchadenMail.class), R.id.tv_schaden_bericht_anzeigen));
	}

	@Test
	public void persDatenAreKeptAndDeletedAndWeiterOnlyFromTheHub() {
		ActivityController<PersDaten> c = Robolectric.buildActivity(PersDaten.class).setup();
		// Started without the hub's caller extra, the menu has no Weiter entry at all.
		assertNull(shadowOf(c.get()).getOptionsMenu().findItem(R.id.opt_weiter));
		((Spinner) c.get().findViewById(R.id.sp_persdaten_anrede)).setSelection(1);
		enter(c.get(), R.id.tx_persdaten_ort, "Ulm");
		c.pause().stop();
		PersDaten p = Screens.start(PersDaten.class);
		// The spinner is restored by position, not by its label.
		assertEquals(1, ((Spinner) p.findViewById(R.id.sp_persdaten_anrede)).getSelectedItemPosition());
		assertEquals("Ulm", text(p, R.id.tx_persdaten_ort));
		// The positive button deletes the personal data, and the open screen clears its fields at
		// once.
		delete(p, DialogInterface.BUTTON_POSITIVE);
		assertEquals("", text(p, R.id.tx_persdaten_ort));
	}

	@Test
	public void unfallgegnerIsKeptAndDeletedAloneOrWithTheWholeDamage() {
		ActivityController<Unfallgegnerdaten> c = Robolectric.buildActivity(Unfallgegnerdaten.class).setup();
		enter(c.get(), R.id.tx_unfallgegner_versicherer, "Beispiel AG");
		c.pause().stop();
		Unfallgegnerdaten g = Screens.start(Unfallgegnerdaten.class);
		assertEquals("Beispiel AG", text(g, R.id.tx_unfallgegner_versicherer));
		SharedPreferences prefs = g.getSharedPreferences(g.getString(R.string.fn_preffenreces), 0);
		prefs.edit().putString("schadenort", "Ulm").putString("vorname", "Eva").commit();
		// The neutral button deletes only the opponent's data, so the damage place seeded above
		// survives.
		delete(g, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("", text(g, R.id.tx_unfallgegner_versicherer));
		assertEquals("Ulm", prefs.getString("schadenort", null));
		// The positive button deletes the whole damage, including "schadenort", but leaves the
		// personal "vorname" in place.
		delete(g, DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.contains("schadenort"));
		assertEquals("Eva", prefs.getString("vorname", null));
	}
}
