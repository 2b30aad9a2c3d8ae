/*
 * Robolectric tests for the important-numbers list. Entries live in the preferences file named by
 * R.string.fn_wichtige_nummern, with the number as key and the name as value. A number can
 * therefore appear only once, and adding it again replaces its name. Contacts come from Kontakte,
 * a content provider registered under the contacts authority. The screen's pick result and its
 * follow-up queries are answered by Kontakte.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WichtigeRufnummerTest {

	/** Plays the contacts app: contact 1 "Anna" with two numbers (the last one wins), contact 2 "Bert" without. */
	public static class Kontakte extends ContentProvider {
		/**
		 * Phone queries must pass the contact id as the first selection argument; only id "1" has
		 * numbers. Any other URI is read as a contact URI ending in its id, so .../contacts/2
		 * yields the row (2, "Bert", 0).
		 */
		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			if (uri.equals(Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] {Phone.NUMBER});
				// Two numbers are returned in this order; the screen keeps the last, 0302222.
				if ("1".equals(args[0])) {
					phones.addRow(new Object[] {"0301111"});
					phones.addRow(new Object[] {"0302222"});
				}
				return phones;
			}
			MatrixCursor contact = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
			// A last path segment that is not numeric makes parseLong throw.
			long id = Long.parseLong(uri.getLastPathSegment());
			contact.addRow(new Object[] {id, id == 1 ? "Anna" : "Bert", id == 1 ? 1 : 0});
			return contact;
		}

		/**
		 * Returning true from onCreate reports the provider as loaded. The write operations are
		 * not used by these tests and return null or 0.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	private static SharedPreferences stored() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getString(R.string.fn_wichtige_nummern), 0);
	}

	private static Map<String, ?> entries() {
		// A TreeMap sorts the keys, so toString is stable, for example "{02=Bert, 04=Dora}".
		return new TreeMap<>(stored().getAll());
	}

	/**
	 * The manual entry dialog holds a name field and a number field, confirmed with the positive
	 * button.
	 */
	private static void addByHand(Activity screen, String name, String number) {
		Screens.menu(screen, R.id.opt_add_manuell);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.contact_name_edit)).setText(name);
		((EditText) dialog.findViewById(R.id.contact_phonennumber_edit)).setText(number);
		ok(dialog);
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addsByHandRefusesAnEmptyNumberAndRenamesTheSameNumber() {
		WichtigeRufnummer screen = Screens.start(WichtigeRufnummer.class);
		addByHand(screen, "Werkstatt", "0301234");
		assertNotNull(Screens.find(screen.getListView(), "Werkstatt"));
		// An empty number is refused with a toast and nothing is stored.
		addByHand(screen, "Ohne", "");
		assertTrue(ShadowToast.getTextOfLatestToast().contains("ohne Rufnummer"));
		// The same number with a new name replaces the name, so one entry remains.
		addByHand(screen, "Autohaus", "0301234");
		assertEquals("{0301234=Autohaus}", entries().toString());
	}

	@Test
	public void addsThePickedContactsNameAndNumber() {
		// Registered before the screen starts, so its contact queries reach Kontakte.
		Robolectric.setupContentProvider(Kontakte.class, ContactsContract.AUTHORITY);
		WichtigeRufnummer screen = Screens.start(WichtigeRufnummer.class);
		// Bert, who has no number, goes first: he must be refused with a toast and leave the list
		// empty before Anna is added.
		for (long id : new long[] {2, 1}) {
			Screens.menu(screen, R.id.opt_add_from_contact);
			Intent pick = Screens.nextStarted(screen);
			assertEquals(Intent.ACTION_PICK, pick.getAction());
			assertEquals(Contacts.CONTENT_URI, pick.getData());
			// The result carries the picked contact as the contacts URI with its id appended.
			Intent picked = new Intent().setData(Uri.withAppendedPath(Contacts.CONTENT_URI, "" + id));
			// receiveResult delivers the result to the screen as the contacts app's answer to the
			// pick request.
			shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, picked);
			if (id == 2) {
				assertTrue(ShadowToast.getTextOfLatestToast().contains("ohne Rufnummer"));
				assertTrue(entries().isEmpty());
			}
		}
		assertEquals("{0302222=Anna}", entries().toString());
	}

	@Test
	public void showsStoredEntriesAndDialsATappedRow() {
		stored().edit().putString("0301234", "Werkstatt").commit();
		WichtigeRufnummer screen = Screens.start(WichtigeRufnummer.class);
		// A tap on the name reaches its row, which dials.
		((View) Screens.find(screen.getListView(), "Werkstatt").getParent()).performClick();
		Intent dial = Screens.nextStarted(screen);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial number is the stored key, not the displayed name.
		assertEquals("tel:0301234", dial.getDataString());
	}

	/** Also after the dialog was left with Back and an entry added since. */
	@Test
	public void deletesExactlyTheTickedEntries() {
		stored().edit().putString("01", "Anna").putString("02", "Bert").putString("03", "Carl").commit();
		WichtigeRufnummer screen = Screens.start(WichtigeRufnummer.class);
		Screens.menu(screen, R.id.opt_Loeschen);
		// Leaving the first dialog with Back must not carry ticks over to the next dialog.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		addByHand(screen, "Dora", "04");
		Screens.menu(screen, R.id.opt_Loeschen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] names = shadowOf(dialog).getItems();
		// The stored map gives no fixed order, so the names are sorted before comparing and their
		// positions are looked up afterwards.
		assertEquals(Arrays.asList("Anna", "Bert", "Carl", "Dora"), Arrays.asList(names).stream().map(String::valueOf).sorted().toList());
		int anna = Arrays.asList(names).indexOf("Anna");
		int carl = Arrays.asList(names).indexOf("Carl");
		// Each click toggles an item. Anna is clicked three times (ticked, unticked, ticked) and
		// Carl once, so exactly those two are deleted.
		shadowOf(dialog).clickOnItem(anna);
		shadowOf(dialog).clickOnItem(carl);
		shadowOf(dialog).clickOnItem(anna);
		shadowOf(dialog).clickOnItem(anna);
		ok(dialog);
		assertEquals("{02=Bert, 04=Dora}", entries().toString());
	}
}
