/*
 * Shows the accident screen and routes its buttons. One handler opens the phone dialer with the
 * accident service number from a string resource. Each other handler starts its own activity:
 * notes, behaviour tips, position, lawyer search, damage report or the quick-dial list. No state
 * is kept; each handler only builds an intent and starts it.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class Unfall extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unfallseite_anzeigen);
	}
	
	/**
	 * Each handler here has the public void (View) shape that lets a layout bind it by name; the
	 * View argument is unused. ACTION_DIAL only opens the dialer with the number filled in, so the
	 * user still confirms the call.
	 */
	public void onClickUnfallserviceAnrufen(View startseite) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.sb_rufnummern_unfall)));
		startActivity(intent);
		
	}
	
	public void onClickNotizen (View startseite) 
	{
		Intent newIntent = new Intent(getApplicationContext(), Notizen.class);
		startActivity(newIntent);
	}
	
	public void onClickVerhaltentipps (View startseite) 
	{
		Intent newIntent = new Intent(getApplicationContext(), VerhaltensTippsUnfall.class);
		startActivity(newIntent);
	}
	
	public void onClickMeinePosition (View startseite)
	{
		Intent newIntent = new Intent(getApplicationContext(), MeinePosition.class);
		startActivity(newIntent);
	}
	
	public void onClickAnwaltsSuche (View startseite)
	{
		Intent newIntent = new Intent(getApplicationContext(), AnwaltsSuche.class);
		startActivity(newIntent);
	}
	
	public void onClickSchadenMelden (View startseite)
	{
		Intent newIntent = new Intent(getApplicationContext(), SchadenMelden.class);
		startActivity(newIntent);
	}

	public void onClickService (View startseite)
	{
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}

}
