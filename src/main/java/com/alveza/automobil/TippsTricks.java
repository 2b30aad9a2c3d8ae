/*
 * Shows a static tips screen from its layout, with no logic beyond setting the content view.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.os.Bundle;

public class TippsTricks extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipps_rund_ums_auto_anzeigen);
	}
}
