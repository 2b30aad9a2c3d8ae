/*
 * Breakdown screen whose button handlers open the dialer with the breakdown number or start the
 * tips, notes, position and quick-dial screens.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Klasse für die Pannenhilfe
 * 
 * 
 */
public class Panne extends Activity {

	/*
	 * (non-Java-doc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pannenseite_anzeigen);
	}

	
	public void onClickPannenServiceAnrufen(View startseite) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still has to start
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.sb_rufnummern_panne)));
		startActivity(intent);
	}

	public void onClickVerhaltenstipps(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), VerhaltensTippsPanne.class);
		startActivity(newIntent);

	}

	public void onClickNotizen (View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Notizen.class);
		startActivity(newIntent);
	}

	public void onClickMeinePosition (View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), MeinePosition.class);
		startActivity(newIntent);

	}
	
	 public void onClickService(View startseite) {
		  Intent newIntent = new Intent(getApplicationContext(),Schnellwahl.class);
		  startActivity(newIntent);
		   }
	
}
