/*
 * Shows the legal information layout and closes itself when the back handler runs.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class Rechtliches extends Activity 
{
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechtliches_anzeigen);
    }
    
	public void onClickZurueckStartseite(View startseite)
	{
		// Finishing returns to the activity below on the back stack rather than opening a new one.
		finish();
	}
}
