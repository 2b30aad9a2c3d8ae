/*
 * Tips-and-tools screen: each onClick method opens one screen (Schnellwahl, RechtsNews, Notizen,
 * Parkplatzmerker, BussgeldRechner, TippsTricks) with an explicit intent, and onClickWeitersagen
 * lets the user recommend the app through any app that can send text. The options menu offers the
 * same Information, Rechtliches and Impressum items as the start screen.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class TippsTools extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipps_und_tools);
	}

	/**
	 * Public with a View parameter so the layout can bind it; the View is ignored.
	 */
	public void onClickService(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}

	public void onClickRechtsNews(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), RechtsNews.class);
		startActivity(newIntent);
	}

	public void onClickNotizen(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Notizen.class);
		startActivity(newIntent);
	}

	public void onClickParkplatzmerker(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Parkplatzmerker.class);
		startActivity(newIntent);
	}

	public void onClickBussgeldRechner(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), BussgeldRechner.class);
		startActivity(newIntent);
	}

	public void onClickTippsTricks(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), TippsTricks.class);
		startActivity(newIntent);
	}

	public void onClickWeitersagen(View startseite) {
		// An implicit ACTION_SEND with type text/plain reaches mail, messaging and other share
		// targets; subject and body go in the standard extras, and the chooser shows every
		// matching app each time under the title "Send message by...".
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Sicher unterwegs");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Ich habe die Automobil App der Alveza entdeckt. \n Sie bietet eine schnelle Hilfe bei einer Auto-Panne oder einem Verkehrsunfall. \n Außerdem einen Parkplatzfinder. \n Die musst du dir sofort herunterladen. \n https://market.android.com/details?id=com.alveza.automobil");
		startActivity(Intent.createChooser(emailIntent, "Send message by..."));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_tipps_tools_anzeigen, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for the three handled items; other ids go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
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
