package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class VerhaltensTippsPanne extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.verhaltentipps_panne_anzeigen);
	}

	/**
	 * Opens the dialer with the breakdown service number filled in. The user still has to press
	 * call.
	 */
	public void onClickPannenServiceAnrufen(View startseite) {
		
		Uri number = Uri.parse("tel:" + getString(R.string.sb_rufnummern_panne));
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number );
		
		
		startActivity(callIntent);
		
	}

}
