/*
 * Start screen: shows the installed app version and routes taps to Unfall, Panne, MeinePosition,
 * TippsTools, MeineDaten, Parkplatzmerker and Schnellwahl. The options menu opens Information,
 * Rechtliches or Impressum. Every screen is started with a plain explicit intent and no extras.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class Startseite extends Activity {
	/**
	 * Filled by version_anzeigen; only its versionName is used.
	 */
	private PackageInfo pInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startseite_anzeigen);

		version_anzeigen();
	}

	/**
	 * Reads the package info of this app itself with flags 0, since only the version name is
	 * needed, and shows it as "Version: " plus that name. Runs from onCreate after setContentView,
	 * because the TextView must exist first.
	 */
	private void version_anzeigen() {
		TextView tv = (TextView) findViewById(R.id.tv_startseite);
		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		tv.setText("Version: " + version);
	}

	/**
	 * Like the other onClick methods here, public with one View parameter so the layout can call
	 * it; the View is not used.
	 */
	public void onClickUnfall(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Unfall.class);
		startActivity(newIntent);
	}

	public void onClickPanne(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Panne.class);
		startActivity(newIntent);
	}

	public void onClickMeinePosition(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), MeinePosition.class);
		startActivity(newIntent);
	}

	public void onClickTippsTools(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), TippsTools.class);
		startActivity(newIntent);
	}

	public void onClickMeineDaten(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), MeineDaten.class);
		startActivity(newIntent);
	}

	public void onClickParkplatzmerker(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Parkplatzmerker.class);
		startActivity(newIntent);
	}

	public void onClickService(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_startseite_anzeigen, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Same three menu items as on the other screens; unmatched ids fall through to the superclass.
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
