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

//Klasse hier wird die Rechtsnews Seite angezeigt.
public class RechtsNews extends Activity
{

    /** Called when the activity is first created. */
    //Lebenszyklus Methode von Android 
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The check runs before setContentView, so the layout and its WebView exist only when
        // online.
        boolean online = isOnline();
        if(online)
        {
            //Als view wird das rechts_news angezeigt
            setContentView(R.layout.rechts_news);
            //initialisiert die Webview und lädt den link
            WebView vw = (WebView)findViewById(R.id.wv_rechtsnews);
            WebSettings webSetting = vw.getSettings();
            // The newsroom page is loaded with JavaScript enabled.
            webSetting.setJavaScriptEnabled(true);
            String url = getResources().getString(R.string.link_newsroom);
            vw.loadUrl(url);
        }
        else
        {
        	// Offline, no layout is set, so only this message shows over an empty window.
        	Toast.makeText(this, "Sie haben keine Internetverbindung", Toast.LENGTH_SHORT).show();
        }

    }
	//ruft den "Schnellwahl" auf, welcher die rufnummern tätigt
	public void onClickService(View startseite)
	{	         	
		Intent newIntent = new Intent(this.getApplicationContext(),Schnellwahl.class);
		startActivity(newIntent);
	}
	
	//Überprüft ob man online ist
	public boolean isOnline() 
	{
       ConnectivityManager cm = 
              (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo netInfo = cm.getActiveNetworkInfo();
       // getActiveNetworkInfo returns null when no network is active; a connection still being set
       // up already counts as online.
       if (netInfo != null && netInfo.isConnectedOrConnecting()) 
       {
             return true;
       }
       return false;
	}  	
}
