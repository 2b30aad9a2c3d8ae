/*
 * Keeps a single free-text note in the app's private file "myfile". onCreate loads the file line
 * by line into the text field. onStop writes the whole field back, replacing the file each time.
 * If the file is missing, a hint is shown instead, and the first onStop creates it.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Klasse für die Pannenhilfe für die Notizausgabe
 *
 */
public class Notizen extends Activity {

	/*
	 * (non-Java-doc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notizen_anzeigen);

		try {
			// Als Datei öffnen
			FileInputStream fis = openFileInput("myfile");
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));

			// Get the GUI-Element
			final EditText editText = (EditText) findViewById(R.id.editNotizen);

			try {
				String zeile;
				while ((zeile = in.readLine()) != null) {
					// readLine drops line ends, so one is appended to each line. A note "a" saved
					// without a final line break comes back as "a\n".
					editText.append(zeile.concat("\n"));
				}
			} finally {
				// Reader freigeben
				in.close();
			}

		} catch (FileNotFoundException e) {
			final Toast t = Toast.makeText(getApplicationContext(),
					"Bitte geben Sie Ihre Notizen ein. Diese werden automatisch gespeichert!",
					Toast.LENGTH_SHORT);
			t.show();
		} catch (IOException e) {
			final Toast t = Toast.makeText(getApplicationContext(),
					"Ein Fehler ist aufgetreten(OnCreate:IOException",
					Toast.LENGTH_SHORT);
			t.show();
		}
	}

	/*
	 * (non-Java-doc)
	 * 
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();

		try {
			// Datei öffnen
			FileOutputStream fos = openFileOutput("myfile",
					Context.MODE_PRIVATE);

			// Referenz auf eine Text Field
			EditText editText = (EditText) findViewById(R.id.editNotizen);

			final OutputStreamWriter wrt = new OutputStreamWriter(fos);

			// Speichere den Text
			try {
				// Uses the platform's default character set, the same one InputStreamReader uses
				// when onCreate reads the file back.
				wrt.write(editText.getText().toString());
			} finally {
				// Datei schließen, auch wenn das Schreiben scheitert
				wrt.close();
			}
		} catch (FileNotFoundException e) {
			final Toast t = Toast.makeText(getApplicationContext(),
					"Ein Fehler ist aufgetreten(onDestroy::FileNotFoundException)",
					Toast.LENGTH_SHORT);
			t.show();
		} catch (IOException e) {
			final Toast t = Toast.makeText(getApplicationContext(),
					"Ein Fehler ist aufgetreten(onDestroy:IOException)",
					Toast.LENGTH_SHORT);
			t.show();
		}
	}

	 public void onClickService(View startseite) {
	  Intent newIntent = new Intent(getApplicationContext(),Schnellwahl.class);
	  startActivity(newIntent);
	   }
	
	
}
