/*
 * Tests FotoGallery's damage photos: picking a picture through a chooser, taking one with the
 * camera, enlarging a thumbnail, and deleting one photo or the whole damage. Before each test, a
 * fake media provider is registered under the authority "media". It answers both the picker's
 * query and the camera's scan call, and the two share the static path. A test sets that path to
 * choose what a pick returns, or reads it to find the file the camera was given. stored() seeds
 * the preferences as a count plus indexed keys, and the tests check the same keys afterwards.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FotoGalleryTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * This is the same preferences file the activity uses, named by resource, so the tests read
	 * and write the activity's saved state directly.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);

	/** The host's media store: gives the DATA column of a picked picture and scans the file handed to the camera. */
	public static class Media extends ContentProvider {
		/**
		 * call() answers with this URI, and the camera test expects it as EXTRA_OUTPUT.
		 */
		static final Uri SCANNED = Uri.parse("content://media/external/images/media/8");
		/**
		 * The field is static because Robolectric creates the provider instance itself. call()
		 * writes it and query() reads it back, so a camera file and a picked file pass through the
		 * same field.
		 */
		static String path;

		@Override
		public Bundle call(String method, String file, Bundle extras) {
			// The method name is ignored; the string argument is taken as the file path.
			path = file;
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// A picture kept in the cloud has no file path column.
			MatrixCursor cursor = new MatrixCursor(new String[] { uri.getPath().startsWith("/cloud") ? "_display_name" : MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void registerMedia() {
		Robolectric.setupContentProvider(Media.class, "media");
	}

	/**
	 * Writes a blank ARGB bitmap of the given size as PNG, creating the parent folders first, and
	 * returns the path. The size lets a test identify which picture is shown.
	 */
	private static String png(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/**
	 * Writes schadenbildanzahl followed by schadenbild0 to schadenbild(n-1). commit() writes
	 * synchronously, so an activity started next sees the values. With no arguments, only a count
	 * of 0 is written.
	 */
	private void stored(String... paths) {
		SharedPreferences.Editor editor = prefs.edit().putInt("schadenbildanzahl", paths.length);
		for (int i = 0; i < paths.length; i++) {
			editor.putString("schadenbild" + i, paths[i]);
		}
		editor.commit();
	}

	private static int shown(Activity gallery) {
		// This counts adapter entries, not drawn thumbnails.
		return ((Gallery) gallery.findViewById(R.id.Gallery01)).getAdapter().getCount();
	}

	@Test
	public void picksAPictureFromThePicker() throws IOException {
		// The fake's query will answer with this file's path when the picked URI is looked up.
		Media.path = png(new File(app.getCacheDir(), "picked.png"), 300, 200);
		FotoGallery gallery = Screens.start(FotoGallery.class);
		Screens.menu(gallery, R.id.opt_BildSuchen);
		// The chooser wraps the real GET_CONTENT intent in its EXTRA_INTENT.
		Intent chooser = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// This URI goes to the fake provider, whose DATA column returns Media.path. That path is
		// what must appear as schadenbild0.
		shadowOf(gallery).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(1, shown(gallery));
		assertEquals(1, prefs.getInt("schadenbildanzahl", 0));
		assertEquals(Media.path, prefs.getString("schadenbild0", ""));
	}

	@Test
	public void aPickedPictureWithoutAFilePathIsNotTaken() {
		FotoGallery gallery = Screens.start(FotoGallery.class);
		// There are two failing cases. The cloud URI reaches the fake but gets no DATA column, and
		// the unbekannt authority has no provider at all. Both must give the same toast and leave
		// the gallery empty.
		for (String picked : new String[] { "content://media/cloud/7", "content://unbekannt/7" }) {
			Screens.menu(gallery, R.id.opt_BildSuchen);
			shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
					new Intent().setData(Uri.parse(picked)));
			assertEquals("Das Bild kann nicht übernommen werden", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(0, shown(gallery));
	}

	@Test
	public void takesAPhotoWithTheCamera() throws IOException {
		FotoGallery gallery = Screens.start(FotoGallery.class);
		// Choosing this item calls the fake provider, which records the intended file in
		// Media.path and returns SCANNED.
		Screens.menu(gallery, R.id.opt_FotoAufnehmen);
		Intent camera = shadowOf(gallery).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertEquals(Media.SCANNED, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		File photo = new File(Media.path);
		assertEquals("MyCameraApp", photo.getParentFile().getName());
		// The test plays the camera and writes the photo file itself.
		png(photo, 300, 200);
		// The camera result carries no data intent, so the activity must already know the photo
		// path.
		shadowOf(gallery).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(1, shown(gallery));
		assertEquals(1, prefs.getInt("schadenbildanzahl", 0));
		assertEquals(photo.getPath(), prefs.getString("schadenbild0", ""));
	}

	@Test
	public void theCameraPhotoIsKeptWhenTheAppWasEndedMeanwhile() {
		ActivityController<FotoGallery> screen = Robolectric.buildActivity(FotoGallery.class).setup();
		Screens.menu(screen.get(), R.id.opt_FotoAufnehmen);
		// This is the path the activity left in the Application when it launched the camera.
		String photo = ((AutoMobilApplication) app).getMyLastImagePath();
		Bundle state = new Bundle();
		// saveInstanceState runs before destroy, so the bundle holds the activity's state.
		screen.pause().stop().saveInstanceState(state).destroy();
		((AutoMobilApplication) app).setMyLastImagePath(null); // the process is gone with the Application
		// The new activity is restored from the bundle, and result code 2 is delivered directly.
		// The assertion then shows the path came from the saved state, because the Application
		// field is null.
		FotoGallery again = Robolectric.buildActivity(FotoGallery.class).setup(state).get();
		again.onActivityResult(2, Activity.RESULT_OK, null);
		assertEquals(photo, prefs.getString("schadenbild0", ""));
	}

	@Test
	public void takingAPhotoWithoutStorageShowsAHint() throws IOException {
		File file = new File(app.getCacheDir(), "datei");
		file.createNewFile();
		// The storage directory lies under a regular file, so it cannot be created. The camera
		// must not start.
		ShadowEnvironment.setExternalStorageDirectory(new File(file, "sdcard").toPath());
		FotoGallery gallery = Screens.start(FotoGallery.class);
		Screens.menu(gallery, R.id.opt_FotoAufnehmen);
		assertEquals("Der Speicher für Fotos ist nicht verfügbar", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(gallery).getNextStartedActivityForResult());
	}

	@Test
	public void selectingAThumbnailShowsItLarge() throws IOException {
		// The two pictures differ in size, so a 200x400 bitmap proves that index 1 is the one
		// shown.
		stored(png(new File(app.getCacheDir(), "a.png"), 300, 200), png(new File(app.getCacheDir(), "b.png"), 200, 400));
		FotoGallery gallery = Screens.start(FotoGallery.class);
		((Gallery) gallery.findViewById(R.id.Gallery01)).setSelection(1);
		// Running the main looper delivers the selection callback.
		ShadowLooper.idleMainLooper();
		ImageSwitcher large = gallery.findViewById(R.id.ImageSwitcher);
		assertEquals(View.VISIBLE, large.getVisibility());
		Bitmap shownBitmap = ((BitmapDrawable) ((ImageView) large.getCurrentView()).getDrawable()).getBitmap();
		assertEquals(200, shownBitmap.getWidth());
		assertEquals(400, shownBitmap.getHeight());
	}

	@Test
	public void deletingPhotosKeepsCountAndPathsAcrossReopening() throws IOException {
		String a = png(new File(app.getCacheDir(), "a.png"), 30, 20);
		String b = png(new File(app.getCacheDir(), "b.png"), 30, 20);
		stored(a, b);
		ActivityController<FotoGallery> screen = Robolectric.buildActivity(FotoGallery.class).setup();
		// Lets the initial selection settle, so the delete removes the first photo.
		ShadowLooper.idleMainLooper();
		Screens.menu(screen.get(), R.id.opt_sub_BildLoeschen); // the first one shows, selected
		assertEquals(1, shown(screen.get()));
		assertEquals(1, prefs.getInt("schadenbildanzahl", 0));
		// The remaining path is renumbered from index 0.
		assertEquals(b, prefs.getString("schadenbild0", ""));
		screen.pause().stop().destroy();
		FotoGallery again = Screens.start(FotoGallery.class);
		assertEquals(1, shown(again));
		Screens.menu(again, R.id.opt_sub_BildLoeschen);
		assertEquals(0, shown(again));
		// A default of -1 tells a written 0 apart from a missing key.
		assertEquals(0, prefs.getInt("schadenbildanzahl", -1));
		// A third opening shows that the last deletion was persisted too.
		assertEquals(0, shown(Screens.start(FotoGallery.class)));
	}

	@Test
	public void deletingTheWholeDamageKeepsThePersonalData() throws IOException {
		stored(png(new File(app.getCacheDir(), "a.png"), 30, 20));
		prefs.edit().putString("name", "Muster").putString("schadenart", "Blech").putString("schadenort", "Bonn")
				.putString("unfallgegnername", "Gegner").commit();
		FotoGallery gallery = Screens.start(FotoGallery.class);
		Screens.menu(gallery, R.id.opt_sub_ganzerSchadenLoeschen);
		assertEquals(0, shown(gallery));
		assertEquals("Ihre Daten wurden gelöscht", ShadowToast.getTextOfLatestToast());
		for (String key : new String[] { "schadenbild0", "schadenbildanzahl", "schadenart", "schadenort", "unfallgegnername" }) {
			assertFalse(key, prefs.contains(key));
		}
		assertEquals("Muster", prefs.getString("name", ""));
	}

	@Test
	public void aStoredPhotoWhoseFileIsGoneIsSkippedWithAToast() throws IOException {
		String kept = png(new File(app.getCacheDir(), "a.png"), 30, 20);
		// The first path is never created, so that file is missing while the second exists.
		stored(new File(app.getCacheDir(), "gone.png").getPath(), kept);
		ActivityController<FotoGallery> screen = Robolectric.buildActivity(FotoGallery.class).setup();
		assertTrue(ShadowToast.showedToast("Ein Foto wurde in der Galerie nicht gefunden."));
		assertEquals(1, shown(screen.get()));
		// Stopping writes the reduced list back: count 1, with the surviving file at index 0.
		screen.pause().stop();
		assertEquals(1, prefs.getInt("schadenbildanzahl", 0));
		assertEquals(kept, prefs.getString("schadenbild0", ""));
	}
}
