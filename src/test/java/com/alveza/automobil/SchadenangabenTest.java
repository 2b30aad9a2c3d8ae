/*
 * Robolectric tests for the damage-details screen. They cover the date and time pickers and the
 * place dialog, including its route to MeinePosition and back with a result. They also check that
 * entries survive a stop and a new start, and which stored entries each delete button removes.
 * Dialogs are taken from Robolectric's record of the latest one shown, so each press follows the
 * click that opened it.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchadenangabenTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Idling the main looper runs the dialog's listener before the caller checks the fields.
	 */
	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void pickersSetDateAndTimeAndDetailsAreKept() {
		ActivityController<Schadenangaben> c = Robolectric.buildActivity(Schadenangaben.class).setup();
		Schadenangaben s = c.get();
		((Spinner) s.findViewById(R.id.sp_schadenangaben_schadenart)).setSelection(2);
		((EditText) s.findViewById(R.id.tx_schadenangaben_schilderung)).setText("Delle");
		s.findViewById(R.id.tx_schadenangabe_schadendatum).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 2 is March. The field therefore shows "05.03.2024",
		// with day and month padded to two digits and separated by dots.
		date.updateDate(2024, 2, 5);
		press(date, DialogInterface.BUTTON_POSITIVE);
		s.findViewById(R.id.tx_schadenangaben_schadenzeit).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The minute 7 is padded to two digits, giving "14:07".
		time.updateTime(14, 7);
		press(time, DialogInterface.BUTTON_POSITIVE);
		assertEquals("05.03.2024", text(s, R.id.tx_schadenangabe_schadendatum));
		assertEquals("14:07", text(s, R.id.tx_schadenangaben_schadenzeit));
		// The photo button leads to the gallery screen, which handles the damage pictures.
		Screens.click(s, R.string.sb_schadenangabe_schadenfotos);
		Screens.assertOpens(s, FotoGallery.class);
		c.pause().stop();

		// A fresh instance reads the values saved when the first one stopped: spinner position 2
		// and the description.
		Schadenangaben again = Screens.start(Schadenangaben.class);
		assertEquals(2, ((Spinner) again.findViewById(R.id.sp_schadenangaben_schadenart)).getSelectedItemPosition());
		assertEquals("Delle", text(again, R.id.tx_schadenangaben_schilderung));
	}

	@Test
	public void placeComesFromTheDialogAndFromMeinePositionAndStays() {
		ActivityController<Schadenangaben> c = Robolectric.buildActivity(Schadenangaben.class).setup();
		Schadenangaben s = c.get();
		s.findViewById(R.id.tx_schadenangaben_schadenort).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Ulm");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("Ulm", text(s, R.id.tx_schadenangaben_schadenort));

		s.findViewById(R.id.tx_schadenangaben_schadenort).performClick();
		// The neutral button asks MeinePosition for the current address and starts it for a
		// result.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent request = shadowOf(s).getNextStartedActivityForResult().intent;
		assertEquals(MeinePosition.class.getName(), request.getComponent().getClassName());
		// The screen is stopped and restarted around the result, as when MeinePosition covered it.
		// The address arrives in the "adresse" extra before resume.
		c.pause().stop().restart();
		shadowOf(s).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("adresse", "Hauptstr. 1, Ulm"));
		c.resume();
		assertEquals("Hauptstr. 1, Ulm", text(s, R.id.tx_schadenangaben_schadenort));
		c.pause().stop();
		// The address from the result is saved like a typed one and shows again in a new instance.
		assertEquals("Hauptstr. 1, Ulm", text(Screens.start(Schadenangaben.class), R.id.tx_schadenangaben_schadenort));
	}

	@Test
	public void eachDeleteButtonDeletesWhatItNames() {
		Schadenangaben s = Screens.start(Schadenangaben.class);
		SharedPreferences prefs = s.getSharedPreferences(s.getString(R.string.fn_preffenreces), 0);
		// Seeds one entry from each part: the damage place, the opponent's name and one photo with
		// its count.
		prefs.edit().putString("schadenort", "Ulm").putString("unfallgegnername", "Muster")
				.putInt("schadenbildanzahl", 1).putString("schadenbild0", "/bild.jpg").commit();

		Screens.menu(s, R.id.opt_Loeschen);
		// The neutral button removes the damage details and the photo entries but keeps the
		// opponent's data.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prefs.contains("schadenort"));
		assertFalse(prefs.contains("schadenbild0"));
		assertEquals("Muster", prefs.getString("unfallgegnername", null));

		Screens.menu(s, R.id.opt_Loeschen);
		// The positive button removes the opponent's data as well.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(prefs.contains("unfallgegnername"));
	}
}
