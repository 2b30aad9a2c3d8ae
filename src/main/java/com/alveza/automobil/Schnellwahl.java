/*
 * Quick-dial screen: four handlers open the phone dialer with a number taken from string
 * resources, and three start AnwaltNotruf, MeinePosition or WichtigeRufnummer. Each public method
 * takes the clicked View so the layout can bind it as an onClick handler.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class Schnellwahl extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schnellwahl_anzeigen);
	}

	public void onClickPolizeiAnrufen(View startseite) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed. The same pattern repeats for each number, and
		// changing a number means changing its string resource.
		Uri uri = Uri.parse("tel:" + getString(R.string.sb_rufnummern_polizei));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	public void onClickFeuerwehrAnrufen(View startseite) {
		Uri uri = Uri.parse("tel:" + getString(R.string.sb_rufnummern_feuerwehr));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	public void onClickUnfallServiceAnrufen(View startseite) {
		Uri uri = Uri.parse("tel:" + getString(R.string.sb_rufnummern_unfall));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);

	}

	public void onClickPannenServiceAnrufen(View startseite) {
		Uri uri = Uri.parse("tel:" + getString(R.string.sb_rufnummern_panne));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	public void onClickAnwaltNotruf(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), AnwaltNotruf.class);
		startActivity(newIntent);
	}

	public void onClickMeinePosition(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), MeinePosition.class);
		startActivity(newIntent);
	}

	public void onClickWichtigeRufnummern(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), WichtigeRufnummer.class);
		startActivity(newIntent);
	}

}
