/*
 * Shows the last stored damage report as text and offers an options menu that opens Information,
 * Rechtliches or Impressum. The report is read once in onCreate from the app's private preferences
 * file under the key "schadenHTML"; nothing here writes that key.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

public class SchadenMail extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schaden_bericht_anzeigen);

		TextView tv = (TextView) findViewById(R.id.tv_schaden_bericht_anzeigen);
		SharedPreferences filedaten;
		filedaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
		// The null default separates "no report stored yet" from any stored value, including an
		// empty one, which would be shown as blank text.
		String html = filedaten.getString("schadenHTML", null);
		if (html != null)
			tv.setText(html);
		else
			tv.setText("\n Es ist noch keine Schadenmeldung vorhanden \n");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_schaden_bericht_anzeigen, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true so the menu stops there; any other id goes to the superclass.
		switch (item.getItemId()) {
		case R.id.opt_sub_information:
			Intent newIntent = new Intent(getApplicationContext(), Information.class);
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
}
