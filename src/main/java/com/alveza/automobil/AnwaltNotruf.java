/*
 * Shows a web page, whose address comes from a string resource, in a WebView when a network is
 * available; otherwise it only shows a short notice. A button handler opens the Schnellwahl
 * screen.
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

public class AnwaltNotruf extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set only on the online branch, so offline the activity shows no content of
		// its own behind the notice.
		if(isOnline()){
			setContentView(R.layout.anwaltnotruf_anzeigen);
			WebView vw = (WebView) findViewById(R.id.wv_anwaltnotruf);
			WebSettings ws = vw.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setGeolocationEnabled(true);
			// url der seite
			String url = getResources().getString(R.string.link_anwaltnotruf);

			vw.loadUrl(url);
		}else{	
			Toast.makeText(this, "Sie haben keine Internetverbindung", Toast.LENGTH_SHORT).show();
		}
	}
	
	// Start Seite öffnen
	public void onClickService(View startseite) {
        Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);

        startActivity(newIntent);
    }
	
	// Prüfen ob online
	public boolean isOnline() {
        // A null NetworkInfo means there is no active network and counts as offline; a connection
        // still being set up already counts as online.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
