/*
 * Serves as a hub screen: each click handler opens one other activity through an explicit intent
 * built with the application context. The options menu opens Information, Impressum or Rechtliches
 * in the same way.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class MeineDaten extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meine_daten_anzeigen);
	}
	
	// Start Seite öffnen
	public void onClickService(View startseite) {
        // Every handler has the public void (View) form that a layout onClick attribute needs;
        // none finishes this activity, so back returns here.
        Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);

        startActivity(newIntent);
    }
	
	public void onClickWichtigeRufnummern(View startseite) {
        Intent newIntent = new Intent(getApplicationContext(), WichtigeRufnummer.class);

        startActivity(newIntent);
    }
	
	public void onClickPersDaten(View startseite) {
        Intent newIntent = new Intent(getApplicationContext(), PersDaten.class);

        startActivity(newIntent);
	}
	
	public void onClickAnwaltsSuche(View startseite) {
        Intent newIntent = new Intent(getApplicationContext(), AnwaltsSuche.class);

        startActivity(newIntent);
	}
	
	public void onClickSchadenMail(View startseite) {
        Intent newIntent = new Intent(getApplicationContext(), SchadenMail.class);

        startActivity(newIntent);
	}
	
	// Menü laden
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_meine_daten_anzeigen, menu);

		// Calling super keeps the base class behaviour, and its return value decides whether the
		// inflated menu is shown.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // menu
		switch (item.getItemId()) {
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
			default:
				// Ids not listed here go to the base class, so items it does not handle are not
				// consumed.
				return super.onOptionsItemSelected(item);
		}
	}
	
}
