/*
 * Checks that Notizen saves its text to the private file "myfile" when stopped and loads it on the
 * next opening. Only the opening that finds no saved notes shows the hint toast.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotizenTest {

	@Test
	public void notesAreSavedOnStopAndLoadedOnNextOpen() throws Exception {
		ActivityController<Notizen> first = Robolectric.buildActivity(Notizen.class).setup();
		assertEquals("Bitte geben Sie Ihre Notizen ein. Diese werden automatisch gespeichert!",
				ShadowToast.getTextOfLatestToast());
		((EditText) first.get().findViewById(R.id.editNotizen)).setText("Warndreieck\nFotos machen\n");
		// Pausing and stopping is what triggers the save.
		first.pause().stop();
		File file = new File(first.get().getFilesDir(), "myfile");
		assertEquals("Warndreieck\nFotos machen\n", new String(Files.readAllBytes(file.toPath())));

		ShadowToast.reset();
		Notizen second = Screens.start(Notizen.class);
		assertEquals("Warndreieck\nFotos machen\n",
				((EditText) second.findViewById(R.id.editNotizen)).getText().toString());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
