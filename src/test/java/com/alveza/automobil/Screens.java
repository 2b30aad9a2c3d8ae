package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** What the tests repeat: open a screen, press a labelled button or a menu entry, read the next start. */
final class Screens {
	private Screens() {
	}

	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Presses the view that shows the given string resource, as a user would. */
	static void click(Activity activity, int labelId) {
		View view = find(activity.getWindow().getDecorView(), activity.getString(labelId));
		assertNotNull("no view labelled " + activity.getString(labelId), view);
		view.performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks an entry of the activity's inflated options menu (submenus included). */
	static void menu(Activity activity, int itemId) {
		MenuItem item = shadowOf(activity).getOptionsMenu().findItem(itemId);
		assertNotNull("no menu entry " + activity.getResources().getResourceEntryName(itemId), item);
		activity.onOptionsItemSelected(item);
		ShadowLooper.idleMainLooper();
	}

	static Intent nextStarted(Activity activity) {
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing was started", started);
		return started;
	}

	static void assertOpens(Activity activity, Class<? extends Activity> screen) {
		assertEquals(screen.getName(), nextStarted(activity).getComponent().getClassName());
	}

	static void assertDials(Activity activity, int numberId) {
		Intent dial = nextStarted(activity);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + activity.getString(numberId), dial.getDataString());
	}

	/** Presses each labelled button in turn and checks the screen it opens. */
	static void assertButtonsOpen(Activity hub, Object... labelsAndScreens) {
		for (int i = 0; i < labelsAndScreens.length; i += 2) {
			click(hub, (Integer) labelsAndScreens[i]);
			assertOpens(hub, (Class<? extends Activity>) labelsAndScreens[i + 1]);
		}
	}

	/** The three info entries open Information, Rechtliches and Impressum. */
	static void assertInfoMenu(Activity hub) {
		int[] items = {R.id.opt_sub_information, R.id.opt_sub_rechtliches, R.id.opt_sub_impressum};
		Class<?>[] screens = {Information.class, Rechtliches.class, Impressum.class};
		for (int i = 0; i < items.length; i++) {
			menu(hub, items[i]);
			assertOpens(hub, (Class<? extends Activity>) screens[i]);
		}
	}

	static View find(View view, String label) {
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
