/*
 * Shows a static information layout; the back handler finishes it and returns to the screen below.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Information extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// anzeigen
		setContentView(R.layout.informationen_anzeigen);
	}

	public void onClickZurueckStartseite(View startseite) {
		finish();
    }
}
