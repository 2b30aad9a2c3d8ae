/*
 * Keeps a list of damage photo paths with matching thumbnails, shows them in a Gallery strip and
 * shows the selected one larger in an ImageSwitcher. Photos come from a picker or the camera
 * through onActivityResult and are appended to both lists. The paths are stored in shared
 * preferences as a count plus one indexed key per photo; they are read back in onCreate and
 * written on stop and after each change. The camera's target path lives in the application object
 * and the saved state, because the capture result is read from that path rather than from the
 * result intent.
 */
package com.alveza.automobil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.alveza.automobil.util.SchadenUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FotoGallery extends Activity implements AdapterView.OnItemSelectedListener, ViewSwitcher.ViewFactory {
	/**
	 * onActivityResult uses these request codes to tell a picked picture from a camera shot.
	 */
	private static final int ACTIVITY_REQUEST_CODE_SELECT_PICTURE = 1;
	private static final int ACTIVITY_REQUEST_CODE_CAPTURE_IMAGE = 2;

	private static LogPrinter log = new LogPrinter(Log.WARN, "FotoGallery");

	private Gallery ga;
	private ImageSwitcher mSwitcher;
	/**
	 * fileList and bitList are paired by index, and the index is also the gallery position, so
	 * every add or remove must touch both lists.
	 */
	private List<String> fileList = new ArrayList<String>();
	private List<Bitmap> bitList = new ArrayList<Bitmap>();
	/**
	 * Position of the selected picture, set in onItemSelected; picture deletion removes this index
	 * from both lists.
	 */
	private int aktPosition;
	private Boolean showStartToast = false;
	private AutoMobilApplication application;
	
	/**
	 * Longest side in pixels aimed for by decodeFile2Bitmap: the small size for gallery
	 * thumbnails, the big one for the switcher.
	 */
	private static final int SMALL_IMAGE_SIZE = 100;
	private static final int BIG_IMAGE_SIZE = 480;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fotogallery_anzeigen);
		application = (AutoMobilApplication) getApplication(); // Application Klasse
		// After the process was ended during a capture, the camera's file path comes back from
		// the saved state.
		if (savedInstanceState != null) {
			application.setMyLastImagePath(savedInstanceState.getString("myLastImagePath"));
		}
		// Bild fläche
		mSwitcher = (ImageSwitcher) findViewById(R.id.ImageSwitcher);
		// The switcher gets its ImageViews from makeView, so the factory must be set before any
		// image is shown.
		mSwitcher.setFactory(this);

		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		// Daten laden aus dem Sharedpreferens lesen
		LadeDaten();
		// Gallary
		ga = (Gallery) findViewById(R.id.Gallery01);
		// The lists are already filled by LadeDaten at this point, so the first layout pass sees
		// the stored photos.
		ga.setAdapter(new ImageAdapter(this));
		// With callbacks off during a fling, onItemSelected, which decodes a large image, fires
		// only for the item where the strip comes to rest.
		ga.setCallbackDuringFling(false);
		ga.setOnItemSelectedListener(this);
		// getEmpty also adds the text view to the window, so it is called once here and not per
		// adapter.
		ga.setEmptyView(getEmpty(getApplicationContext()));

		if (showStartToast != true) {
			Toast toast1 = Toast.makeText(getApplicationContext(), "Fotos suchen, aufnehmen und löschen über das Menü!", Toast.LENGTH_SHORT);
			toast1.show();
			showStartToast = true;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera path so a recreated activity can still append the shot when the
		// result arrives.
		outState.putString("myLastImagePath", application.getMyLastImagePath());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The list is written on every stop as well as after each change in the menu or in
		// onActivityResult.
		SpeichereDaten(); // Daten in Preferences schreiben
	}

	// wenn leer
	public View getEmpty(Context context) {
		TextView mName = new TextView(context);
		mName.setId(12);
		mName.setText("Keine Photo´s in der Gallery vorhanden");
		mName.setTextAppearance(context, android.R.style.TextAppearance_Large);
		mName.setTextColor(0xFF014936);
		mName.setPadding(10, 0, 0, 0);
		// The empty view shows only when it is part of the window.
		addContentView(mName, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return mName;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		aktPosition = position;
		// The large view decodes the file again at BIG_IMAGE_SIZE instead of enlarging the
		// thumbnail from bitList.
		Bitmap bitmapImage = decodeFile2Bitmap(fileList.get(position), BIG_IMAGE_SIZE);
		Drawable d = new BitmapDrawable(bitmapImage);

		mSwitcher.setImageDrawable(d);
		mSwitcher.setVisibility(View.VISIBLE);
	}

	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// Foto wurde gefunden und mit Back gewechselt
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results change nothing and store nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == ACTIVITY_REQUEST_CODE_SELECT_PICTURE) {
				// The request code separates a picked picture from a camera shot; both are
				// appended to the end of the lists. A picture without a file path is not taken.
				String path = getPath(data.getData());
				if (path == null) {
					Toast toast = Toast.makeText(getApplicationContext(), "Das Bild kann nicht übernommen werden", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				fileList.add(path);
				
				try {
					Bitmap bms = decodeFile2Bitmap(path, SMALL_IMAGE_SIZE);

					bitList.add(bms);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (requestCode == ACTIVITY_REQUEST_CODE_CAPTURE_IMAGE) {
				// The camera writes to the file chosen in onOptionsItemSelected, so the path comes
				// from the application object, not from data.
				fileList.add(application.getMyLastImagePath()); // Pfad

				try {
					Bitmap bms = decodeFile2Bitmap(application.getMyLastImagePath(), SMALL_IMAGE_SIZE);

					bitList.add(bms);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Daten in Preferens schreiben
			SpeichereDaten();
			// Alles neue einlesen
			ga.setAdapter(new ImageAdapter(this));
		}
	}

	// Pfad des Bildes auslesen
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Takes the DATA column of the first row, the file system path of the picked image, or
		// null when the provider gives no such row or column.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return null;
		}
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
		return column_index < 0 ? null : cursor.getString(column_index);
	}

	// Menü laden
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_fotogallery, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // menu
		switch (item.getItemId()) {
			case R.id.opt_BildSuchen:
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The chooser lists the apps that can return an image; the pick comes back under
				// ACTIVITY_REQUEST_CODE_SELECT_PICTURE.
				startActivityForResult(Intent.createChooser(intent, "Bild auswählen"), ACTIVITY_REQUEST_CODE_SELECT_PICTURE);
				return true;
				
			case R.id.opt_FotoAufnehmen:
				Intent CaptureCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// getOutputMediaFile returns null when the folder cannot be created, and then no
				// camera is started.
				File f = getOutputMediaFile();
				if (f == null) {
					Toast toast2 = Toast.makeText(getApplicationContext(), "Der Speicher für Fotos ist nicht verfügbar", Toast.LENGTH_SHORT);
					toast2.show();
					return true;
				}
				// Letzter Pfad in Application speichern
				application.setMyLastImagePath(f.getPath());
				// EXTRA_OUTPUT asks the camera app to write the full image to that file instead of
				// returning a small preview.
				CaptureCameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				startActivityForResult(CaptureCameraIntent, ACTIVITY_REQUEST_CODE_CAPTURE_IMAGE);

				return true;

			case R.id.opt_sub_ganzerSchadenLoeschen: // Ganzer schaden löschen
				// SchadenUtil clears the stored data first, then both lists are emptied so the
				// screen matches what is stored.
				SchadenUtil.LoescheGanzenSchaden(getApplicationContext());
				fileList.clear(); // Liste leer machen
				bitList.clear(); // Liste leer machen
				mSwitcher.setVisibility(View.INVISIBLE); // Bild vom Switcher gelöscht
				ga.setAdapter(new ImageAdapter(this)); // Alloes neue einlesen
				Toast toast = Toast.makeText(getApplicationContext(),"Ihre Daten wurden gelöscht", Toast.LENGTH_SHORT);
				toast.show();
				return true;

			case R.id.opt_sub_BildLoeschen: // Bild löschen
				if (!fileList.isEmpty()) {
					// Both lists are cut at the same index to keep paths and thumbnails paired,
					// and the shorter list is stored right away.
					fileList.remove(aktPosition);
					bitList.remove(aktPosition);
					mSwitcher.setVisibility(View.INVISIBLE); // Bild vom Switcher gelöscht
					ga.setAdapter(new ImageAdapter(this)); // Alloes neue einlesen
					Toast toast1 = Toast.makeText(getApplicationContext(), "Das Foto wurde gelöscht", Toast.LENGTH_SHORT);
					toast1.show();
					SpeichereDaten();
				}
				return true;
			case R.id.opt_information:
				Intent newIntent = new Intent(getApplicationContext(), Information.class);
				startActivity(newIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

	// Lesen der Daten in Preferenes
	private void LadeDaten() {
		try {
			final SharedPreferences persdaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
			int anz = persdaten.getInt("schadenbildanzahl", 0);

			// Keys run from schadenbild0 up to one below the stored count, the same scheme
			// SpeichereDaten writes.
			for (Integer i = 0; i < anz; i++) {
				String path = persdaten.getString(("schadenbild" + i.toString()), "");
				if (path != "") {
					try {
						File f = new File(path);
						// Files that can no longer be read are left out with a notice, so the next
						// save drops them from the stored list.
						if (f.canRead()) {
							Bitmap bms = decodeFile2Bitmap(path, SMALL_IMAGE_SIZE);

							bitList.add(bms);
							fileList.add(path);
						} else {
							Toast toast1 = Toast.makeText(getApplicationContext(), "Ein Foto wurde in der Galerie nicht gefunden.", Toast.LENGTH_SHORT);
							toast1.show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Speichern in Preferences
	private void SpeichereDaten() {
		try {
			// Preferences mit daten
			final SharedPreferences persdaten = getSharedPreferences(getString(R.string.fn_preffenreces), MODE_PRIVATE);
			final SharedPreferences.Editor editor = persdaten.edit();
			// Keys above the new count are not removed; LadeDaten reads only up to the count, so
			// they have no effect.
			editor.putInt("schadenbildanzahl", fileList.size()); // Übergebe Anzahl der Bilder
			if (fileList.size() > 0) {

				// Übergebe für jedes Bild den Pfad
				for (Integer i = 0; i <= fileList.size() - 1; i++) {
					editor.putString(("schadenbild" + i.toString()), fileList.get(i));
				}
			}
			// commit writes synchronously, so the count and the paths reach storage together
			// before the method returns.
			editor.commit(); // Daten in die Preferences speichern
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Gallery
	public class ImageAdapter extends BaseAdapter {
		int mGalleryItemBackground;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;

			// Takes the item background from the Gallery1 styleable; getResourceId gives 0 if the
			// theme sets none.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			mGalleryItemBackground = a.getResourceId(0, 0);
			a.recycle();
		}

		public int getCount() {
			// The count follows fileList while getView reads bitList, so both lists must have the
			// same length.
			return fileList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(mContext);
			if (fileList.isEmpty()) {
				position = 0;
				i = null;
			} else {
				i.setImageBitmap(bitList.get(position));
				i.setAdjustViewBounds(true);
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Every thumbnail cell is a fixed 200 by 150 pixels, with the bitmap scaled to fit
				// inside.
				i.setLayoutParams(new Gallery.LayoutParams(200, 150));
				i.setBackgroundResource(mGalleryItemBackground);
			}

			return i;
		}
	}

	// Foto aufnehmen
	private static Uri getOutputMediaFileUri() {
		return Uri.fromFile(getOutputMediaFile());
	}

	private static File getOutputMediaFile() {
		// Photos go to a MyCameraApp folder at the top of external storage, created on first use.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "MyCameraApp");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");

		return mediaFile;
	}

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		// The black background fills the space around the fitted image.
		i.setBackgroundColor(0xFF000000);
		i.setAdjustViewBounds(true);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		return i;
	}

	// Wandle einen Pfad in ein Bild um
	private Bitmap decodeFile2Bitmap(String path, int maxSize) {
		int scale;
		BitmapFactory.Options o;
		BitmapFactory.Options o2;
		Bitmap b = null;
		
		// Prüfe ob maxSize gültig ist
		if (maxSize <= 0) {
			b = null;
		}
		else {
			o = new BitmapFactory.Options();
			// The first pass reads only the image dimensions into o and allocates no pixels.
			o.inJustDecodeBounds = true;
		
			BitmapFactory.decodeFile(path, o);
		
			if (o.outHeight > maxSize || o.outWidth > maxSize) {
				// Rounds log2 of longest side divided by maxSize to a power of two; 1600x1200 with
				// maxSize 100 gives ratio 16, log2 4, scale 16, so 100x75. Rounding can overshoot:
				// 2000 px with 480 gives ratio 4.17, log2 about 2.06, rounded 2, scale 4, so 500
				// px.
				scale = (int) Math.pow(2, (int) Math.round(Math.log(maxSize / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
			} else {
				scale = 1;
			}
			o2 = new BitmapFactory.Options();
			// A 16 KB scratch buffer is handed to the decoder for the second pass.
			o2.inTempStorage = new byte[16 * 1024];
			o2.inSampleSize = scale;
			// inSampleSize keeps every scale-th pixel in each direction, so memory drops by about
			// the square of scale.
			b = BitmapFactory.decodeFile(path, o2);
		}
		return b;
	}
}
