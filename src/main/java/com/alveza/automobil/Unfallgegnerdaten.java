/*
 * Edits the other party's accident details (a salutation spinner and nine text fields) and keeps
 * them in the app's private preferences file under fixed "unfallgegner" keys. onCreate fills the
 * spinner, then ladeDaten copies the stored values into the views. onStop writes every view back
 * through speichereDaten, so leaving the screen saves. The options menu can clear data through
 * SchadenUtil after a three-button confirmation, mail the data, or open info pages.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.alveza.automobil.util.SchadenUtil;
import com.alveza.automobil.util.Util;

public class Unfallgegnerdaten extends Activity {
	
	/**
	 * Adapter for the salutation spinner, built from the anrede array resource; ladeDaten reads it
	 * back from the spinner rather than from this field.
	 */
	ArrayAdapter<CharSequence> adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unfallgegnerdaten_anzeigen);
		
		// The adapter must be set before ladeDaten runs, because ladeDaten looks up the stored
		// salutation in the spinner's adapter.
		Spinner s1 = (Spinner) findViewById(R.id.sp_unfallgegner_anrede);
		adapter = ArrayAdapter.createFromResource(this, R.array.anrede,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		
		ladeDaten();
	}

	/**
	 * Copies each stored value into its view; a missing key yields "", so a first visit shows
	 * empty fields. The same method refreshes the screen after a delete.
	 */
	private void ladeDaten() {
		SharedPreferences filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);		
		
		String anrede = filedaten.getString("unfallgegneranrede", "");
		String vorname = filedaten.getString("unfallgegnervorname", "");
		String name = filedaten.getString("unfallgegnername", "");
		String telefon = filedaten.getString("unfallgegnertelefon", "");
		String strasse = filedaten.getString("unfallgegnerstrasse", "");
		String plz = filedaten.getString("unfallgegnerplz", "");
		String ort = filedaten.getString("unfallgegnerort", "");
		String amtkz = filedaten.getString("unfallgegneramtkz", "");
		String vnr = filedaten.getString("unfallgegnervnr", "");
		String versicherer = filedaten.getString("unfallgegnerversicherer", "");
		
		Spinner spinner = (Spinner) findViewById(R.id.sp_unfallgegner_anrede);
		@SuppressWarnings("unchecked")
		ArrayAdapter<CharSequence> adapter = ((ArrayAdapter<CharSequence>) spinner.getAdapter());
				
		// Selection matches by text, not by a stored index. When the lookup gives -1, the first
		// entry is chosen, so an unknown saved salutation falls back to item 0.
		int pos = Util.getIDFromArray(adapter, anrede);
		if ( pos!=-1 ) {
			spinner.setSelection(pos);
		}
		else {
			spinner.setSelection(0);
		}
		
		EditText editText = (EditText) findViewById(R.id.tx_unfallgegner_vorname);
		editText.setText(vorname);
		
		EditText editText1 = (EditText) findViewById(R.id.tx_unfallgegner_nachname);
		editText1.setText(name);
		
		EditText editText2 = (EditText) findViewById(R.id.tx_unfallgegner_telefon);
		editText2.setText(telefon);
		
		EditText editText3 = (EditText) findViewById(R.id.tx_unfallgegner_strasse);
		editText3.setText(strasse);
		
		EditText editText4 = (EditText) findViewById(R.id.tx_unfallgegner_plz);
		editText4.setText(plz);
		
		EditText editText5 = (EditText) findViewById(R.id.tx_unfallgegner_ort);
		editText5.setText(ort);
		
		EditText editText6 = (EditText) findViewById(R.id.tx_unfallgegner_amtkz);
		editText6.setText(amtkz);
		
		EditText editText7 = (EditText) findViewById(R.id.tx_unfallgegner_vnr);
		editText7.setText(vnr);
		
		EditText editText8 = (EditText) findViewById(R.id.tx_unfallgegner_versicherer);
		editText8.setText(versicherer);
		
	}
	
	/**
	 * Writes the selected salutation's text and every field's text under the same keys ladeDaten
	 * reads. commit() writes synchronously before returning. The key names here must stay in step
	 * with those in ladeDaten.
	 */
	private void speichereDaten() {
		SharedPreferences filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
		SharedPreferences.Editor editor = filedaten.edit();
		
		Spinner sp = (Spinner) findViewById(R.id.sp_unfallgegner_anrede);
		// Stores the item's text rather than its position, so reordering the anrede array does not
		// shift saved choices.
		String anrede = sp.getAdapter().getItem(sp.getSelectedItemPosition()).toString();
		editor.putString("unfallgegneranrede", anrede);
		
		EditText e1 = (EditText) findViewById(R.id.tx_unfallgegner_vorname);
		editor.putString("unfallgegnervorname", e1.getText().toString());
		
		EditText e2 = (EditText) findViewById(R.id.tx_unfallgegner_nachname);
		editor.putString("unfallgegnername", e2.getText().toString());
		
		EditText e3 = (EditText) findViewById(R.id.tx_unfallgegner_telefon);
		editor.putString("unfallgegnertelefon", e3.getText().toString());
		
		EditText e4 = (EditText) findViewById(R.id.tx_unfallgegner_strasse);
		editor.putString("unfallgegnerstrasse", e4.getText().toString());

		EditText e5 = (EditText) findViewById(R.id.tx_unfallgegner_plz);
		editor.putString("unfallgegnerplz", e5.getText().toString());
		
		EditText e6 = (EditText) findViewById(R.id.tx_unfallgegner_ort);
		editor.putString("unfallgegnerort", e6.getText().toString());
		
		EditText e7 = (EditText) findViewById(R.id.tx_unfallgegner_amtkz);
		editor.putString("unfallgegneramtkz", e7.getText().toString());
		
		EditText e8 = (EditText) findViewById(R.id.tx_unfallgegner_versicherer);
		editor.putString("unfallgegnerversicherer", e8.getText().toString());
		
		EditText e9 = (EditText) findViewById(R.id.tx_unfallgegner_vnr);
		editor.putString("unfallgegnervnr", e9.getText().toString());
	
		editor.commit();
	}
	
	/**
	 * A value of 1 clears only the opponent data and 2 the whole claim, both through SchadenUtil;
	 * any other value clears nothing yet still reloads and shows the toast. The reload matters:
	 * onStop saves whatever the views hold, so without it the old values would be written back on
	 * leaving.
	 */
	private void loescheDaten(int loeschart) {
		Context context = getApplicationContext();
		
		switch (loeschart)
		{
		case 1:
			SchadenUtil.LoescheUnfallgegnerDaten(context);
			break;
		case 2:
			SchadenUtil.LoescheGanzenSchaden(context);
			break;
		}		
		
		ladeDaten();
		
		Toast toast = Toast.makeText(context, "Ihre Daten wurden gelöscht", Toast.LENGTH_SHORT);
		toast.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_unfallgegner, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.opt_Loeschen:
				onClickMenuLoeschen();
				return true;
				
			case R.id.opt_sub_information:
				Intent newIntent = new Intent(getApplicationContext(), Information.class);
				startActivity(newIntent);
				return true;
				
			case R.id.opt_sub_impressum:
				Intent newIntent1 = new Intent(getApplicationContext(), Impressum.class);
				startActivity(newIntent1);
				return true;
				
			case R.id.opt_sub_rechtliches:
				Intent newIntent2 = new Intent(getApplicationContext(), Rechtliches.class);
				startActivity(newIntent2);
				return true;
						
			// Saves first so the stored values match the screen; the mail intent is built from the
			// application context alone and offered through a chooser.
			case R.id.opt_mail: 
				speichereDaten();
				startActivity(Intent.createChooser(SchadenUtil.sendMail(getApplicationContext()), "Send mail..."));
				return true;
				
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The positive button clears the whole claim (2), the neutral one only the opponent (1), and
	 * the negative one just closes. setCancelable(false) keeps back and outside taps from
	 * dismissing the dialog without a choice.
	 */
	private void onClickMenuLoeschen() {
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.tx_loeschfrage)).setCancelable(false)
               .setPositiveButton(getString(R.string.tx_loeschbutton_All), new  DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       Unfallgegnerdaten.this.loescheDaten(2);
                   }
               })
               .setNeutralButton(getString(R.string.tx_loeschbutton_gegner), new  DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       Unfallgegnerdaten.this.loescheDaten(1);
                   }
               })
               .setNegativeButton(getString(R.string.tx_loeschbutton_esc), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                   }
               });
		
        AlertDialog alert = builder.create();
        alert.show();
	} 
	
	
	/**
	 * Saving in onStop covers every way of leaving, including starting the mail or info
	 * activities; it runs after super.onStop.
	 */
	@Override
	protected void onStop()
	{
	   super.onStop();
	   speichereDaten();
	}
	
	public void onClickService (View startseite)
	{
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}

}
