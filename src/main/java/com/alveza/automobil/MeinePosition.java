/*
 * Shows the device's position on a Google map, keeps the best location fix found so far and shows
 * its street address, and from the options menu can share, save or route from the current map
 * view. onCreate seeds currentBestLocation from the network and GPS last-known fixes and then
 * registers both providers with the same listener. Each accepted fix goes through updateTextView,
 * which starts a useGeoCoder task and cancels the one before it. When opened with the matching
 * "launcher" extra, the shown address can be returned to the caller as the result "adresse".
 * onDestroy stops the lookup, the location updates and the overlay that onCreate started.
 */
package com.alveza.automobil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.LogPrinter;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.alveza.automobil.util.AutoMobilFilter;
import com.alveza.automobil.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MeinePosition extends MapActivity {

	/**
	 * Latitude and longitude in degrees. It is used only as the route destination in
	 * routeBerechnen.
	 */
	private static final double DEFAULT_LOCATION[] = {51.197836,6.915253};

	// Konstanten für die Dateinamen der gespeicherten Bilder
	private static final String FileNamePrefix = "AutoMobil_";
	/**
	 * Its five digits give four-digit file numbers: saveImage adds the last number to 10000, adds
	 * one, and drops the leading "1".
	 */
	private static final String FileNumberPrefix = "10000";
	
	private static LogPrinter myLog = new LogPrinter(android.util.Log.WARN, "MeinePosition");

	/**
	 * Supplies the geocoder, through getMygeo, for every address lookup in this screen.
	 */
	private AutoMobilApplication myApplication;

	private MapController myMapController;
	private MapView myMapView;
	private MyLocationOverlay myLocOverlay;
	private TextView myTextView;

	// The minimum distance to change Updates in meters
	private static final long MIN_DISTANCE_UPDATES = 5;

	// The minimum time between updates in milliseconds
	private static final long MIN_TIME_UPDATES = 0;

	private LocationManager locationManager = null;
	private LocationListener locationListener = null;

	/**
	 * Stays null until some fix is known. After that it changes only when Util.isBetterLocation
	 * prefers a new fix over it.
	 */
	private Location currentBestLocation = null;

	/**
	 * The newest address lookup; a newer fix cancels it, so an older address cannot overwrite a newer
	 * one.
	 */
	private useGeoCoder geoCoderTask = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meine_position);

		myApplication = (AutoMobilApplication) getApplication();

		// Text View initialisieren
		myTextView = (TextView) findViewById(R.id.myTextView);

		// Map Initialisiergungen
		myMapView = (MapView) findViewById(R.id.mapview);
		myMapController = myMapView.getController();

		// Overlay Hinzufügen
		myLocOverlay = new MyLocationOverlay(this, myMapView);
		myMapView.getOverlays().add(myLocOverlay);
		// The compass and own-location tracking are turned off again in onDestroy.
		myLocOverlay.enableCompass();
		myLocOverlay.enableMyLocation();

		// Damit ich die Zentrierung auf meinen Standort immer kriege
		myLocOverlay.runOnFirstFix(new Runnable() {
			@Override
			public void run() {
				// Runs once the overlay gets its first own fix, so the map centers on the user
				// even when no last-known fix was found below.
				myMapController.animateTo(myLocOverlay.getMyLocation());
			}
		});

		myMapView.getController().setZoom(16);
		myMapView.setClickable(true);
		myMapView.setEnabled(true);

		// Zoom Controles hinzufügen
		myMapView.setBuiltInZoomControls(true);

		// Location Manager
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Speichert die letzte Location
		locationListener = new LocationListener() {

			public void onLocationChanged(Location location) {
				// Each accepted fix replaces the kept one and starts a new address lookup.
				// Rejected fixes leave the text as it is.
				if (Util.isBetterLocation(location, currentBestLocation)) {
					currentBestLocation = location;

					// Füllt das Views mit Text
					updateTextView(currentBestLocation);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};

		// müsste zur backup für eine echte location dienen
		lastKnownNetwork();
		// Each last-known fix is compared with whatever is already kept, so either provider may
		// have none and the kept fix stays unchanged.
		lastKnownGPS();

		// If neither provider had a last-known fix, this shows the waiting text until the listener
		// accepts one.
		updateTextView(currentBestLocation);
		myLog.println("Last Known Location Update View");

		if (currentBestLocation != null) {
			// GeoPoint takes integer microdegrees, so degrees are scaled by one million and
			// truncated. For example, 51.197836 becomes 51197836.
			Double lat = currentBestLocation.getLatitude() * 1E6;
			Double lon = currentBestLocation.getLongitude() * 1E6;

			myMapController.animateTo(new GeoPoint(lat.intValue(), lon.intValue()));
			myLog.println("Animate to : " + lat.intValue() + " : " + lon.intValue());
		}

		// Both providers report to the one listener, at most every 5 metres and with no time
		// limit, until removeUpdates in onDestroy.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES,
				locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES,
				locationListener);
	}

	/**
	 * Vergleicht die vorhandene Lokation mit der gefundenen GPS Lokation und merkt sich die genauere Location
	 */
	private void lastKnownGPS() {
		Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (locationGPS != null) {
			myLog.println("Last Known Location GPS Accu: " + locationGPS.getAccuracy());
			myLog.println("Last Known Location GPS Time: " + locationGPS.getTime());

			if (Util.isBetterLocation(locationGPS, currentBestLocation)) {

				currentBestLocation = locationGPS;
				myLog.println("Last Known Location GPS is better then ......");
			}
		}
	}

	/**
	 * Vergleicht die vorhandene Lokation mit der gefundenen Netwerk Lokation und merkt sich die genauere Location
	 */
	private void lastKnownNetwork() {
		Location locationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		if (locationNetwork != null) {
			myLog.println("Last Known Location Network Accu: " + locationNetwork.getAccuracy());
			myLog.println("Last Known Location Network Time: " + locationNetwork.getTime());

			if (Util.isBetterLocation(locationNetwork, currentBestLocation)) {

				currentBestLocation = locationNetwork;
				myLog.println("Last Known Location Network is better then ......");
			}
		}
	}
	
	/**
	 * Füllt die Textview der genauesten lokalation
	 * 
	 * 
	 * @param location 
	 */
	private void updateTextView(Location location) {
		if (location != null) {
			// cancel(true) also interrupts a running lookup. A cancelled AsyncTask never reaches
			// onPostExecute, so only the newest address reaches the text view.
			if (geoCoderTask != null) {
				myLog.println("GeoCoder Task Canceled: "+geoCoderTask.cancel(true));
			}
			geoCoderTask = new useGeoCoder();
			geoCoderTask.execute(location);
		} else {
			myTextView.setText("Lokationsdaten werden ermittelt");
		}
	}

	/**
	 * Klasse für die Umwandlung von Location zu String Adresse
	 */
	private class useGeoCoder extends AsyncTask<Location, Void, Void> {
		/**
		 * Written on the background thread in doInBackground and read on the UI thread in
		 * onPostExecute.
		 */
		private String text;

		@Override
		protected Void doInBackground(Location... params) {
			// Only the single location that updateTextView passed to execute is used.
			text = Util.buildStringFromLocation(myApplication.getMygeo(), params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void message) {
			myTextView.setText(text);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops a pending lookup so that it does not try to set the text of a destroyed screen.
		if (geoCoderTask != null) {
			geoCoderTask.cancel(true);
		}

		locationManager.removeUpdates(locationListener);

		myLocOverlay.disableCompass();
		myLocOverlay.disableMyLocation();
	}

	// Es wird keine Route angezeigt
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Opens a maps URL from the overlay's current position to DEFAULT_LOCATION in whichever app
	 * handles ACTION_VIEW for it.
	 */
	public void routeBerechnen() {
		StringBuffer myS = new StringBuffer();
		myS.append("http://maps.google.com/?");

		final GeoPoint point = myLocOverlay.getMyLocation();
		// Without an own position there is no start for the route yet.
		if (point == null) {
			final Toast t = Toast.makeText(getApplicationContext(), "Lokationsdaten werden ermittelt", Toast.LENGTH_SHORT);
			t.show();
			return;
		}
		// Converts microdegrees back to degrees. For example, 51197836 becomes "51.197836".
		final String lat = String.valueOf(Double.valueOf(point.getLatitudeE6()) / 1E6);
		final String lon = String.valueOf(Double.valueOf(point.getLongitudeE6()) / 1E6);

		myS.append("saddr=" + lat + "," + lon);
		myS.append("&daddr=" + String.valueOf(DEFAULT_LOCATION[0]) + "," + String.valueOf(DEFAULT_LOCATION[1]));

		Uri uri = Uri.parse(myS.toString());

		System.out.println(myS.toString());

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		startActivity(intent);

	}

	// erzeugt das Option Menü
	@Override
	public boolean onCreateOptionsMenu(final android.view.Menu menu) {

		// hinzufügen des Menüs
		MenuInflater inflater = getMenuInflater();

		// ist eine xml Datei menu_meine_position.xml
		inflater.inflate(R.menu.menu_meine_position, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final android.view.Menu mnu) {

		// vorbereiten und wenn das intent übermittelt wird, ansonsten lösche das Item
		String s = getIntent().getStringExtra("launcher");
		// Class.toString gives "class " followed by the full class name, so the caller must pass
		// exactly that string as "launcher" for the item to stay.
		if (s != null && s.equalsIgnoreCase(Schadenangaben.class.toString())) {

		} else {
			// On any other launch, the item that returns the address is hidden.
			mnu.removeItem(R.id.opt_uebernehmen);
		}

		return super.onPrepareOptionsMenu(mnu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		boolean handled = true;
		Intent newIntent = null;
		switch (item.getItemId()) {
			case R.id.opt_sub_information:
				newIntent = new Intent(getApplicationContext(), Information.class);
				startActivity(newIntent);
				break;
			case R.id.opt_sub_impressum:
				newIntent = new Intent(getApplicationContext(), Impressum.class);
				startActivity(newIntent);
				break;
			case R.id.opt_sub_rechtliches:
				newIntent = new Intent(getApplicationContext(), Rechtliches.class);
				startActivity(newIntent);
				break;
			case R.id.opt_uebernehmen:
				// Sends back the launching intent with whatever the text view shows, which can
				// still be the waiting text if no address is known yet.
				Intent i = getIntent();
				i.putExtra("adresse", myTextView.getText().toString());
				setResult(RESULT_OK, i);
				finish();
				break;
			// "Normal" turns off all three layers, because each other item only switches its own
			// layer on.
			case R.id.opt_sub_nomral:
				myMapView.setSatellite(false);
				myMapView.setStreetView(false);
				myMapView.setTraffic(false);
				break;
			case R.id.opt_sub_satelit:
				myMapView.setSatellite(true);
				break;
			case R.id.opt_sub_steetview:
				myMapView.setStreetView(true);
				break;
			case R.id.opt_sub_traffic:
				myMapView.setTraffic(true);
				break;
			case R.id.opt_mail:
				sendMail();
				break;
			case R.id.opt_route:
				routeBerechnen();
				break;
			case R.id.opt_sav:
				// The user is told the outcome. false comes from the IO errors that saveImage
				// catches.
				boolean gespeichert = saveImage();
				
				final Toast t = Toast.makeText(getApplicationContext(), gespeichert ?
						"Das Image wurde ihrer Gallery hinzugefügt" : "Das Image konnte nicht gespeichert werden", Toast.LENGTH_SHORT);
				t.show();
				break;
			default:
				// Standardeinträge
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * send Mail with Picture
	 */
	private void sendMail() {
		// Renders the map view as it is currently drawn into a bitmap of the same size.
		Bitmap bitmap = Bitmap.createBitmap(myMapView.getWidth(), myMapView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		myMapView.draw(canvas);

		try {
			// In shared storage, because the mail app cannot read this app's private cache folder.
			File temp = File.createTempFile("picture", ".jpg", Environment.getExternalStorageDirectory());
			FileOutputStream fo = new FileOutputStream(temp);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fo);
			fo.flush();
			fo.close();

			Intent picMail = new Intent(Intent.ACTION_SEND);
			picMail.setType("image/jpeg");
			picMail.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(temp));
			picMail.putExtra(Intent.EXTRA_SUBJECT, "Ich bin gerade hier");
			// The mail body is the address of the overlay's last fix, followed by a fixed sender
			// line.
			picMail.putExtra(Intent.EXTRA_TEXT, Util.buildStringFromLocation(myApplication.getMygeo(),
					myLocOverlay.getLastFix()) + "\n Gesendet von der Musterversicherung AutoMobil App");

			startActivity(Intent.createChooser(picMail, "Send picture by..."));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Speichert die Karte als PNG im Ordner AutoMobil
	 * und meldet dies der Gallery
	 * @return false, wenn das Bild nicht geschrieben werden konnte
	 */
	private boolean saveImage() {
		Bitmap bitmap = Bitmap.createBitmap(myMapView.getWidth(), myMapView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		myMapView.draw(canvas);

		try {
			File path = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "AutoMobil");
			// Create the folder.
			path.mkdirs();
			
			FilenameFilter filter = new AutoMobilFilter(); 
			// list returns null if the path is not a readable directory, and that case counts the
			// same as an empty folder.
			String[] numbers = path.list(filter);
			int errechneteNr = Integer.valueOf(FileNumberPrefix);
			
			// Without earlier pictures the number stays 10000 and the first file becomes "0001".
			if (numbers != null && numbers.length > 0) {

				// Array kann mit diesen Befehlen in eine List umgewandelt werden.
				List<String> aList = Arrays.asList(path.list(filter));

				// Names are zero-padded to four digits, so a descending string sort puts the
				// highest number first.
				Comparator<String> reverse = Collections.reverseOrder();
				Collections.sort(aList, reverse);

				// Takes the four digits after the prefix, characters 10 to 13. For example,
				// "AutoMobil_0007.png" gives 7, so 10007, then 10008 after the increment, which is
				// saved as "AutoMobil_0008.png".
				errechneteNr =  errechneteNr + Integer.parseInt( aList.get(0).substring(FileNamePrefix.length(),FileNamePrefix.length() + FileNumberPrefix.length() - 1));
			}
			
			errechneteNr++;
			// Create an OutputStream.
			File file = new File(path, FileNamePrefix + String.valueOf(errechneteNr).substring(1) + ".png");
			FileOutputStream fo = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
			fo.flush();
			fo.close();

			// Gallery informieren
			MediaScannerConnection.scanFile(this, new String[] { file.getPath() }, null, null);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void onClickService(View startseite) {
		Intent newIntent = new Intent(getApplicationContext(), Schnellwahl.class);
		startActivity(newIntent);
	}

}
