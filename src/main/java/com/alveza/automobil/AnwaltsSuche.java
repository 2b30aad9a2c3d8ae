/*
 * Loads the page named by a string resource into a WebView if the device reports a network, and
 * otherwise shows a short offline notice. onClickService leads to the Schnellwahl screen.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

public class AnwaltsSuche extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only when online does the activity get its layout; offline it stays without a content
		// view.
		if(isOnline()){
			setContentView(R.layout.anwaltssuche_anzeigen);
			WebView vw = (WebView) findViewById(R.id.wv_anwalt);
			WebSettings ws = vw.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setGeolocationEnabled(true);
			// url der seite
			String url = getResources().getString(R.string.link_anwaltssuche);

			vw.loadUrl(url);
		}else{	
			Toast.makeText(this, "Sie haben keine Internetverbindung", Toast.LENGTH_SHORT).show();
		}
	}
	
	// Start Seite öffnen
	public void onClickService(View startseite) {
        // Has the public void (View) form that a layout onClick attribute needs; this activity is
        // not finished, so back returns here.
        Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);

        startActivity(newIntent);
    }
	
	// Prüfen ob online
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, which is treated as offline; connected or still connecting
        // is treated as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
