/*
 * Edits the user's personal details (salutation, names, phone, address and two further fields) in
 * a form backed by the same preference file Parkplatzmerker uses. Values are read into the views
 * in onCreate and onRestart and written back in onStop, so leaving the screen by any route saves
 * them. The options menu opens information screens, deletes the stored values after a confirmation
 * dialog, or sends a mail. Only when the screen was started from SchadenMelden does it also offer
 * to continue to Schadenangaben.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.app.AlertDialog;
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

public class PersDaten extends Activity {
	
	ArrayAdapter<CharSequence> adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.persdaten_anzeigen);
		
		//Anrede Spinner
		Spinner s1 = (Spinner) findViewById(R.id.sp_persdaten_anrede);
		// The salutation entries come from R.array.anrede; ladeDaten reads them back through the
		// spinner's adapter.
		adapter = ArrayAdapter.createFromResource(this, R.array.anrede, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		s1.setAdapter(adapter);
		
		// Must follow setAdapter, because ladeDaten finds the salutation position through the
		// spinner's adapter.
		ladeDaten();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Saves on every stop, including after finish(), so the form needs no explicit save
		// button.
		speichereDaten();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refills the views from the preferences on return from the stopped state, so they show
		// what is stored at that moment.
		ladeDaten();
	}
	
	/**
	 * Diese Methode wird beim klicken des Service Buttons aufgerufen um die Schnellwahl zu starten
	 * 
	 * @param startseite
	 */
	public void onClickService(View startseite) {
			Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
			startActivity(newIntent);
	}
	
	private void ladeDaten() {
		SharedPreferences persdaten =getSharedPreferences(getString(R.string.fn_preffenreces),MODE_PRIVATE);
		// Missing keys read as empty strings, so the first start shows an empty form.
		String anrede = persdaten.getString("anrede", "");
		String vorname = persdaten.getString("vorname", "");
		String name = persdaten.getString("name", "");
		String telefon = persdaten.getString("telefon", "");
		String strasse = persdaten.getString("strasse", "");
		String plz = persdaten.getString("plz", "");
		String ort = persdaten.getString("ort", "");
		String amtkz = persdaten.getString("amtkz", "");
		String vnr = persdaten.getString("vnr", "");
		
		Spinner spinner = (Spinner) findViewById(R.id.sp_persdaten_anrede);
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter<CharSequence> adapter = (ArrayAdapter) spinner.getAdapter();
		// The salutation is stored as its text and mapped back to a position here; a result of -1
		// selects the first entry.
		int pos = Util.getIDFromArray(adapter, anrede);
		if (pos != -1) spinner.setSelection(pos);
		else spinner.setSelection(0);
		
		EditText editText = (EditText) findViewById(R.id.tx_persdaten_vorname);	
		editText.setText(vorname);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_nachname);
		editText.setText(name);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_telefon);
		editText.setText(telefon);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_strasse);
		editText.setText(strasse);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_plz);
		editText.setText(plz);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_ort);
		editText.setText(ort);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_amtkz);
		editText.setText(amtkz);
		
		editText = (EditText) findViewById(R.id.tx_persdaten_vnr);
		editText.setText(vnr);
	}
	
	private void speichereDaten() {
		SharedPreferences persdaten =getSharedPreferences(getString(R.string.fn_preffenreces),MODE_PRIVATE);
    	SharedPreferences.Editor editor = persdaten.edit();
    	
    	Spinner spinner = (Spinner) findViewById(R.id.sp_persdaten_anrede);
    	// Stores the selected entry's text, not its index, which is what ladeDaten maps back.
    	String anrede = spinner.getAdapter().getItem(spinner.getSelectedItemPosition()).toString();
    	editor.putString("anrede", anrede);
    	
    	EditText editText = (EditText) findViewById(R.id.tx_persdaten_vorname);	
    	String vorname = editText.getText().toString();
    	editor.putString("vorname", vorname);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_nachname);
    	String name = editText.getText().toString();
    	editor.putString("name", name);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_telefon);
    	String telefon = editText.getText().toString();
    	editor.putString("telefon", telefon);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_strasse);
    	String strasse = editText.getText().toString();
    	editor.putString("strasse", strasse);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_plz);
    	String plz = editText.getText().toString();
    	editor.putString("plz", plz);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_ort);
    	String ort = editText.getText().toString();
    	editor.putString("ort", ort);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_amtkz);
    	String amtkz = editText.getText().toString();
    	editor.putString("amtkz", amtkz);
    	
    	editText = (EditText) findViewById(R.id.tx_persdaten_vnr);
    	String vnr = editText.getText().toString();
    	editor.putString("vnr", vnr);
    	    	
    	// All nine keys are written by one synchronous commit.
    	editor.commit();
	}
	
	 private void onClickMenuLoeschen() {
    		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		 builder.setMessage("Möchten Sie die Daten wirklich löschen?");
    		 // With cancel disabled, only the two buttons can close the dialog.
    		 builder.setCancelable(false);
    		 builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
    		 public void onClick(DialogInterface dialog, int id) {
    	           loeschePersDaten();
    	          }
    	     });
    		 builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
               }
          });
    		 AlertDialog alert = builder.create();
    		 alert.show();
    }
    
	private void loeschePersDaten() {
	    	SharedPreferences persdaten =getSharedPreferences(getString(R.string.fn_preffenreces),MODE_PRIVATE);
	    	SharedPreferences.Editor editor = persdaten.edit();
	    	
	    	// Keys are overwritten with empty strings rather than removed; ladeDaten treats both
	    	// the same.
	    	editor.putString("anrede", "");
	    	editor.putString("vorname", "");
	    	editor.putString("name", "");
	    	editor.putString("telefon", "");
	    	editor.putString("strasse", "");
	    	editor.putString("plz", "");
	    	editor.putString("ort", "");
	    	editor.putString("amtkz", "");
	    	editor.putString("vnr", "");
	    	
	    	editor.commit();
	    	
	    	// The views must be cleared too; otherwise onStop would read the old field text and
	    	// save it back.
	    	ladeDaten();
	    	  Toast toast = Toast.makeText(getApplicationContext(), "Ihre Daten wurden gelöscht",  Toast.LENGTH_SHORT);
	    	  toast.show();
	    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater myInflater = getMenuInflater();
		myInflater.inflate(R.menu.menu_persdaten, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onPrepareOptionsMenu(Menu menu){
    	String caller= getIntent().getStringExtra("caller");
    	
    	// The extra is compared with Class.toString(), e.g. "class
    	// com.alveza.automobil.SchadenMelden", ignoring case; if it is missing or different, the
    	// continue item is removed.
    	if (caller== null ||!caller.equalsIgnoreCase(SchadenMelden.class.toString())) {
    		menu.removeItem(R.id.opt_weiter);
    	}
    	
    	return super.onPrepareOptionsMenu(menu);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		
		switch (item.getItemId()) {
		    case R.id.opt_sub_impressum :
		        Intent newIntent = new Intent(getApplicationContext(), Impressum.class);
	            startActivity(newIntent);
		        break;

		    case R.id.opt_sub_rechtliches :
		        newIntent = new Intent(getApplicationContext(), Rechtliches.class);
	            startActivity(newIntent);
		        break;
		        
		    case R.id.opt_sub_information :
		        newIntent = new Intent(getApplicationContext(), Information.class);
		        startActivity(newIntent);
		        break;
		        
		    case R.id.opt_Loeschen :
		        onClickMenuLoeschen();
            break;
            
		    case R.id.opt_weiter:{
		        newIntent = new Intent(getApplicationContext(), Schadenangaben.class);
                startActivity(newIntent);
                // finish() still passes through onStop, so the entries are saved before
                // Schadenangaben takes over.
                finish();
                break;
		    }    
		    
            case R.id.opt_mail: {
                // Saves first so the preferences hold the current field contents before the mail
                // intent is built.
                speichereDaten();
                // The chooser lets the user pick which app sends the mail.
                startActivity(Intent.createChooser(SchadenUtil.sendMail(getApplicationContext()), "Send mail..."));
                break;
		    }

		    default:
                // Items not handled here go to the superclass, whose result is returned.
                handled = super.onOptionsItemSelected(item);
            }
        return handled;
	}

}
