/*
 * Acts as a hub for reporting a damage: each public onClick method takes the clicked View, as
 * layout onClick handlers must, and starts one screen for personal data, damage details, the other
 * party's data or quick dial, while one sends the report by mail.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alveza.automobil.util.SchadenUtil;

public class SchadenMelden extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schadenmelden_anzeigen);
	}

	public void onClickPersDaten(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), PersDaten.class);
		// Tells PersDaten who opened it. Class.toString() yields "class
		// com.alveza.automobil.SchadenMelden", not just the name.
		newIntent.putExtra("caller", SchadenMelden.class.toString());
		startActivity(newIntent);
	}

	public void onClickSchadenAngaben(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Schadenangaben.class);
		startActivity(newIntent);
	}

	public void onClickDatenUnfallgegner(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Unfallgegnerdaten.class);
		startActivity(newIntent);
	}

	public void onClickSchadenAbschicken(View startseite) {
		// The intent built by SchadenUtil.sendMail is wrapped in a chooser, so the user picks the
		// mail app every time instead of a default.
		startActivity(Intent.createChooser(SchadenUtil.sendMail(getApplicationContext()), "Send mail..."));
	}

	public void onClickService(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}
}
