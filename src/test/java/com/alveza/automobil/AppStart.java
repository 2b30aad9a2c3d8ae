/*
 * Starts the app's launcher activity under Robolectric, prints every visible text in its window,
 * and saves a PNG snapshot of that window. start drives the whole run and calls printTexts once,
 * on the window's root view.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command, not a test: starts the manifest's launcher activity under Robolectric, prints the
 * texts it shows and saves its window as target/startseite.png. Run with mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launch intent names its class only as a string, so the class is loaded by
		// reflection; asSubclass throws ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume, and visible() makes the window visible, so the
		// decor view is laid out before the bitmap is sized from its width and height.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		View window = activity.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + " (" + activity.getTitle() + ")");
		printTexts(window);
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The relative path resolves against the working directory, so target must already exist
		// there.
		try (OutputStream out = new FileOutputStream("target/startseite.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Window saved as target/startseite.png");
	}

	private static void printTexts(View view) {
		// isShown is false when this view or any ancestor is hidden or gone, so such texts are
		// skipped; buttons are TextViews and are printed too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  " + ((TextView) view).getText());
		}
		// The walk is depth-first, with children in index order, so the printout follows the
		// layout's order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
