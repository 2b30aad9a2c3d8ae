/*
 * Shows a provider page in a WebView that is inflated at run time and added to a LinearLayout.
 * When a network is reported, the live page is loaded and a background task also downloads its
 * HTML, hides some page parts by rewriting attributes and stores the result in shared preferences
 * under IMP. Without a network the stored HTML is shown instead, so the offline view is only as
 * recent as the last successful online visit.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class Impressum extends Activity { 
	private LinearLayout ll;
	/**
	 * Inflated on its own and added to ll only after its content is set, in both branches.
	 */
	private WebView childLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// anzeigen
		setContentView(R.layout.impressum_anzeigen);
		ll = (LinearLayout) findViewById(R.id.ll_impressum);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childLayout = (WebView) inflater.inflate(R.layout.webview_impressum, (ViewGroup) findViewById(R.layout.webview_impressum));

		WebSettings ws = childLayout.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setGeolocationEnabled(true);

		String url = getResources().getString(R.string.link_anbieterkennung);
		// wenn online
		if (isOnline()) {
			childLayout.loadUrl(url);
			ll.addView(childLayout);

			RequestTask reqTask = new RequestTask();
			// This download is separate from the WebView load and only refreshes the offline copy.
			reqTask.execute(new String[] { url });
		} else {
			String sTMP = prefLesenImpressum();
			childLayout.loadData(sTMP, "text/html; charset=UTF-8", null);
			ll.addView(childLayout);
		}
	}

	public String prefLesenImpressum() {
		final SharedPreferences settings = getSharedPreferences("preferences", Context.MODE_PRIVATE);

		// Daten aus den Preferencesdaten lesen
		return settings.getString("IMP", "");
	}

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	class RequestTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... url) {
			String u0 = url[0];
			StringBuffer myString = new StringBuffer();
			URL u;
			try {
				u = new URL(u0);
				DataInputStream theHTML = new DataInputStream(u.openStream());
				String thisLine = "";
				// readLine drops the line breaks, so the stored page is one string with the lines
				// joined without separators.
				while ((thisLine = theHTML.readLine()) != null) {
					myString.append(thisLine);
				}
				theHTML.close();

			} catch (MalformedURLException e) {
				return null;
			} catch (IOException e) {
				return null;
			}

			// A read error returns null above, so the cached copy stays as it was.
			return myString.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread once doInBackground has returned.
			if (result == null) {
				return;
			}
			String xDaten = pageDatenReduzieren(result);
			prefSpeichernImpressum(xDaten);
			System.out.println(result);
		}

		// Speichere die Seite in den Preferences
		protected void prefSpeichernImpressum(String sImp) {
			final SharedPreferences prefDaten = getSharedPreferences("preferences", Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = prefDaten.edit();

			editor.putString("IMP", sImp);
			// The key IMP is the one prefLesenImpressum reads back when offline.
			editor.commit();
		}

		// Daten rausreduzieren
		private String pageDatenReduzieren(String xDaten) {
			String s01 = "id=\"containerOben\"";
			String s02 = "id=\"containerNavigationOben\"";
			String s03 = "id=\"containerLinks\"";
			String s04 = "class=\"inhaltLinkleisteAbschlussContainer\"";
			String s05 = "id=\"containerRechts\"";
			String s06 = "id=\"inhaltOben\"";
			String s07 = "alt=\"Alveza GebÃ¤ude\"";
			String s08 = "class=\"copyright_schriftfarbe copyright\"";
			String s09 = "\"170\"";
			String s10 = "\"10\"";
			String s2 = "style=\"display:none\"";

			// replaceAll treats each search string as a regular expression; turning an id or class
			// attribute into the display:none style hides that element when the cached copy is
			// rendered.
			xDaten = xDaten.replaceAll(s01, s2);
			xDaten = xDaten.replaceAll(s02, s2);
			xDaten = xDaten.replaceAll(s03, s2);
			xDaten = xDaten.replaceAll(s04, s2);
			xDaten = xDaten.replaceAll(s05, s2);
			xDaten = xDaten.replaceAll(s06, s2);
			xDaten = xDaten.replaceAll(s07, s2);
			xDaten = xDaten.replaceAll(s08, s2);
			// Every quoted 170 in the page becomes a quoted 10.
			xDaten = xDaten.replaceAll(s09, s10);
			return xDaten;
		}
	}
}
