/*
 * Edits the details of a damage case: kind of damage from a spinner, date and time via picker
 * dialogs, place, description, and a photo count that is only shown. The form mirrors keys in the
 * app's private preferences file: ladeDaten fills the views from it in onCreate and onRestart, and
 * speichereDaten writes them back in onStop and before mailing, so the preferences are the state
 * shared with other screens. Menu items delete stored data, mail the report or move on to
 * Unfallgegnerdaten; the place can also come from MeinePosition through onActivityResult.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alveza.automobil.util.SchadenUtil;
import com.alveza.automobil.util.Util;

import java.util.Calendar;

public class Schadenangaben extends Activity {
	/**
	 * Ids for showDialog; onCreateDialog tells the two pickers apart by them, so they must stay
	 * distinct.
	 */
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	private static LogPrinter log = new LogPrinter(Log.WARN, "FotoGallery");

	private Spinner spinnerart;
	private ArrayAdapter<CharSequence> adapter;
	private Button datetext, timetext;
	/**
	 * Loaded from and saved back to "schadenbildanzahl" unchanged; this screen only displays it.
	 */
	private int iImageCount;
	private TextView anzahlBilder;
	private EditText schadenort, schadenschilderung;
	/**
	 * mMonth is 1-based (1 to 12), unlike Calendar and DatePicker, and all five are 0 when nothing
	 * is stored yet.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schadenangabe_anzeigen);
		spinnerart = (Spinner) findViewById(R.id.sp_schadenangaben_schadenart);
		adapter = ArrayAdapter.createFromResource(this, R.array.schadenart, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerart.setAdapter(adapter);
		datetext = (Button) findViewById(R.id.tx_schadenangabe_schadendatum);
		timetext = (Button) findViewById(R.id.tx_schadenangaben_schadenzeit);
		anzahlBilder = (TextView) findViewById(R.id.tx_schadenangaben_anzahl_photos);
		schadenort = (EditText) findViewById(R.id.tx_schadenangaben_schadenort);
		schadenschilderung = (EditText) findViewById(R.id.tx_schadenangaben_schilderung);
		// Must run after the views are found and the spinner has its adapter, because ladeDaten
		// writes into them and looks up the stored kind in that adapter.
		ladeDaten();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Saving on every stop keeps the preferences current when another screen opens or the app
		// leaves the foreground; it also runs after finish() in the opt_weiter case.
		speichereDaten();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onCreate is not called again on return, so this reload is what brings in values changed
		// in the preferences while this screen was stopped.
		ladeDaten();
	}

	public void onClickSchadenort(View seite) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Schadenort");
		alert.setMessage("Bitte geben Sie den Ort ein, an dem der Schaden passiert ist");
		// The input is prefilled with the place now shown, so confirming without edits keeps it.
		final EditText input = new EditText(this);
		TextView textort = (TextView) findViewById(R.id.tx_schadenangaben_schadenort);
		String sSchadenort = textort.getText().toString();
		input.setText(sSchadenort);
		alert.setView(input);
		// Only updates the field; the value reaches the preferences at the next speichereDaten.
		alert.setPositiveButton("Übernehemen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String sSchadenort = input.getText().toString();
				schadenort.setText(sSchadenort);
			}
		});
		alert.setNeutralButton("Aktuelle Position", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int wichButton) {
				Toast toast = Toast.makeText(getApplicationContext(), "Aktuellen Standort über das Menu übernnehmen", Toast.LENGTH_SHORT);
				toast.show();

				Intent newIntent = new Intent(getApplicationContext(), MeinePosition.class);
				newIntent.putExtra("launcher", Schadenangaben.class.toString());
				// Request code 1 is the one onActivityResult checks; the address comes back there,
				// not in this dialog.
				startActivityForResult(newIntent, 1);
			}
		});
		// The empty listener still closes the dialog, leaving the field unchanged.
		alert.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		alert.show();
	}


	public void onClickSchadenfotos(View seite) {
		Intent newIntent = new Intent(getApplicationContext(), FotoGallery.class);
		startActivity(newIntent);
	}

	/**
	 * Called by the picker listeners; refreshes date, time and photo count but leaves place and
	 * description alone.
	 */
	private void updateDisplay() {

		timetext.setText(SchadenUtil.formatZeit(mHour, mMinute));
		datetext.setText(SchadenUtil.formatDatum(mYear, mMonth, mDay));
		anzahlBilder.setText((new StringBuilder()).append(iImageCount).append(" Foto(s)"));

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			// DatePicker months run 0 to 11; adding 1 keeps mMonth 1-based, so picking March (2)
			// stores 3.
			mMonth = monthOfYear + 1;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			updateDisplay();
		}

	};

	private void ladeDaten() {
		SharedPreferences filedaten;
		filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
		// Missing keys default to 0 or an empty string, which is what a first start sees.
		mHour = filedaten.getInt("schadenHour", 0);
		mMinute = filedaten.getInt("schadenMinute", 0);
		mDay = filedaten.getInt("schadenDay", 0);
		mMonth = filedaten.getInt("schadenMonth", 0);
		mYear = filedaten.getInt("schadenYear", 0);
		iImageCount = filedaten.getInt("schadenbildanzahl", 0);
		String sSchadenart = filedaten.getString("schadenart", "");
		String sSchadenort = filedaten.getString("schadenort", "");
		String sSchadenschilderung = filedaten.getString("schadenschilderung", "");

		datetext.setText(SchadenUtil.formatDatum(mYear, mMonth, mDay));
		timetext.setText(SchadenUtil.formatZeit(mHour, mMinute));
		anzahlBilder.setText((new StringBuilder()).append(iImageCount).append(" Foto(s)"));
		schadenort.setText(sSchadenort);
		schadenschilderung.setText(sSchadenschilderung);

		// The kind is stored as item text, not index, so it is matched back to a position; when
		// the lookup returns -1 the first entry is selected.
		ArrayAdapter<CharSequence> adapter = (ArrayAdapter<CharSequence>) spinnerart.getAdapter();
		int pos = Util.getIDFromArray(adapter, sSchadenart);
		if (pos != -1)
			spinnerart.setSelection(pos);
		else
			spinnerart.setSelection(0);
	}

	private void speichereDaten() {
		SharedPreferences filedaten;
		filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
		SharedPreferences.Editor editor = filedaten.edit();
		// Stores the text of the selected item, which ladeDaten matches back through
		// Util.getIDFromArray.
		editor.putString("schadenart", spinnerart.getAdapter().getItem(spinnerart.getSelectedItemPosition()).toString());
		editor.putInt("schadenHour", mHour);
		editor.putInt("schadenMinute", mMinute);
		editor.putInt("schadenDay", mDay);
		editor.putInt("schadenMonth", mMonth);
		editor.putInt("schadenYear", mYear);
		editor.putString("schadenort", schadenort.getText().toString());
		editor.putString("schadenschilderung", schadenschilderung.getText().toString());
		editor.putInt("schadenbildanzahl", iImageCount);
		// commit blocks until the write finishes, unlike apply.
		editor.commit();
	}

	/**
	 * 1 calls SchadenUtil.LoescheAktuelleSchadendaten, 2 calls LoescheGanzenSchaden; any other
	 * value deletes nothing but still reloads and shows the toast.
	 */
	private void loescheDaten(int loeschart) {
		Context context = getApplicationContext();
		switch (loeschart) {
		case 1:
			SchadenUtil.LoescheAktuelleSchadendaten(context);
			break;
		case 2:
			SchadenUtil.LoescheGanzenSchaden(context);
			break;
		}
		// Reloading pulls the post-deletion values into the fields and views; without it onStop
		// would write the old screen contents back.
		ladeDaten();

		spinnerart.setPrompt("");
		Toast toast = Toast.makeText(context, "Ihre Daten wurden gelöscht", Toast.LENGTH_SHORT);
		toast.show();
	}

	public void onClickDatumEinstellen(View seite) {
		showDialog(Schadenangaben.DATE_DIALOG_ID);
	}

	public void onClickZeitEinstellen(View seite) {
		showDialog(Schadenangaben.TIME_DIALOG_ID);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		final Calendar c = Calendar.getInstance();
		AlertDialog dialog = null;
		switch (id) {
		case TIME_DIALOG_ID:
			// showDialog calls onCreateDialog only the first time for an id, so seeding with the
			// current time when the button reads "00:00" happens once per activity instance; later
			// openings reuse the dialog.
			if (timetext.getText().equals("00:00")) {
				mHour = c.get(Calendar.HOUR_OF_DAY);
				mMinute = c.get(Calendar.MINUTE);
			}
			dialog = new TimePickerDialog(this, mTimeSetListener, mHour, mMinute, true);
			break;
		case DATE_DIALOG_ID:
			if (datetext.getText().equals("00.00.00")) {
				mYear = c.get(Calendar.YEAR);
				// Calendar.MONTH is 0-based, so adding 1 matches mMonth; the picker is then given
				// mMonth - 1 again.
				mMonth = c.get(Calendar.MONTH) + 1;
				mDay = c.get(Calendar.DAY_OF_MONTH);
			}
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth - 1, mDay);
			break;

		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_schadenangaben, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.opt_Loeschen:
			onClickMenuLoeschen();
			return true;
		case R.id.opt_mail:
			// Saves first so the preferences hold what is on screen before SchadenUtil.sendMail
			// builds the mail.
			speichereDaten();
			startActivity(Intent.createChooser(SchadenUtil.sendMail(getApplicationContext()), "Send mail..."));

			return true;
		case R.id.opt_weiter:
			Intent newIntent = new Intent(getApplicationContext(), Unfallgegnerdaten.class);
			startActivity(newIntent);
			// finish() drops this screen from the back stack, so Back from Unfallgegnerdaten does
			// not return here; onStop still saves the form.
			finish();
			return true;
		case R.id.opt_sub_information:
			newIntent = new Intent(getApplicationContext(), Information.class);
			startActivity(newIntent);
			return true;
		case R.id.opt_sub_rechtliches:
			newIntent = new Intent(getApplicationContext(), Rechtliches.class);
			startActivity(newIntent);
			return true;
		case R.id.opt_sub_impressum:
			newIntent = new Intent(getApplicationContext(), Impressum.class);
			startActivity(newIntent);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}

	}


	private void onClickMenuLoeschen() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.tx_loeschfrage));
		// Not cancelable, so Back cannot close it; one of the three buttons must be chosen.
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.tx_loeschbutton_All), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The positive button passes 2 and the neutral one passes 1 to loescheDaten.
				loescheDaten(2);
			}
		});
		builder.setNeutralButton(getString(R.string.tx_loeschbutton_angaben), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				loescheDaten(1);
			}
		});
		builder.setNegativeButton(getString(R.string.tx_loeschbutton_esc), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Code 1 is only used for the MeinePosition request started from onClickSchadenort.
		if (requestCode == 1) {
			// A cancelled lookup leaves the stored place unchanged.
			if (resultCode != RESULT_CANCELED) {
				// Written to the preferences at once as well as to the field, so a later ladeDaten
				// does not bring back the older place.
				String adresse = intent.getExtras().getString("adresse");
				SharedPreferences filedaten;
				filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
				SharedPreferences.Editor editor = filedaten.edit();
				editor.putString("schadenort", adresse);
				editor.commit();
				schadenort.setText(adresse);
			}
		}
	}
}
