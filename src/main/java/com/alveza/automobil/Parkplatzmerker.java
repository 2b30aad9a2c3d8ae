/*
 * Shows a map with the device's own position and a remembered parking spot, and keeps that spot in
 * the shared preferences as latitude and longitude in integer microdegrees. The text view shows
 * the spot's coordinates plus an address looked up in the background. onCreate reads any stored
 * spot before the map overlays are set up, so the marker overlay sits before the own-location
 * overlay in the overlay list. The options menu marks the current position, deletes the spot,
 * switches map layers, or starts a route request from the own position to the spot. The marker
 * overlay draws whatever markedLocation holds at draw time.
 */
package com.alveza.automobil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.LogPrinter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Parkplatzmerker extends MapActivity {

	/**
	 * Shown when no spot is stored or after the spot is deleted.
	 */
	private static final String NO_POS = "Derzeit keine Parkinformationen gespeichert";
	private MapView myMapView ;
	private MapController myMapController;
	private MyLocationOverlay myLocOverlay;
	private TextView myTextView;
	/**
	 * Preference keys; LAT and LON hold degrees times 1e6 as int, and NOT is only ever removed
	 * here, together with the spot.
	 */
	private static final String LON = "Parkplatzmerker_Longitude";
	private static final String LAT = "Parkplatzmerker_Latitude";
	private static final String NOT = "Parkplatzmerker_Notiz";
	private MyParkPosOverlay myMarkedLocationOverlay;
	/**
	 * Null means no spot is known; both the route request and the marker overlay read this field.
	 */
	private GeoPoint markedLocation = null;
	private static LogPrinter myLog = new LogPrinter(Log.WARN, "MeinePosition");
	private AutoMobilApplication application;
	/** The running address lookup, cancelled when the screen is destroyed. */
	private useGeoCoder geoCoderTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parkplatzmerker_anzeigen);
		application = (AutoMobilApplication) getApplication();
		myTextView = (TextView) this.findViewById(R.id.myTextView);
		myMapView = (MapView)this.findViewById(R.id.mapview);
		
		// Must run after myMapView is looked up, because it adds the marker overlay to the map.
		readPrefferences();
					
		// Map anzeigen
		myMapController = myMapView.getController();
		myLocOverlay = new MyLocationOverlay(this, myMapView);
		myMapView.getOverlays().add(myLocOverlay);
		myLocOverlay.enableCompass();
		myLocOverlay.enableMyLocation();
		// Centres the map once, when the first location fix arrives; before that the map keeps its
		// default position.
		myLocOverlay.runOnFirstFix(new Runnable() { public void run() {
        	myMapController.animateTo(myLocOverlay.getMyLocation());
		}});
		myMapView.getController().setZoom(16);
		myMapView.setClickable(true); 
		myMapView.setEnabled(true); 
		myMapView.setBuiltInZoomControls(true); 
		// Either shows NO_POS or starts the background address lookup for the stored spot.
		updateTextView(markedLocation);
	}
	
	private void readPrefferences() {
		SharedPreferences preff =getSharedPreferences(getString(R.string.fn_preffenreces),MODE_PRIVATE);
		// Both keys are required, so the 0 defaults below are never used.
		if (preff.contains(LAT) && preff.contains(LON)) {
			int int_lat = preff.getInt(LAT, 0);
			int int_lon = preff.getInt(LON, 0);
			markedLocation = new GeoPoint(int_lat, int_lon);
			// Marker anzeigen
			myMarkedLocationOverlay = new MyParkPosOverlay();
			myMapView.getOverlays().add(myMarkedLocationOverlay);			
		}
	}

	// Thread zum holen der Anschriften
	private class useGeoCoder extends AsyncTask<GeoPoint, Void, Void>{
		/**
		 * Written on the background thread and read in onPostExecute on the UI thread.
		 */
		private String text;
		@Override
		 protected Void doInBackground(GeoPoint... params) {
			// Runs off the UI thread because the geocoder lookup can block on the network; the
			// Geocoder comes from the application object.
			text = buildStringFromGeoPoint(application.getMygeo(), params[0]);
			return null;
		}
		@Override
		 protected void onPostExecute(Void param) {
			myTextView.setText(text);
		}	
	}
	
	// Textausgabe erzeugen...
	private void updateTextView(GeoPoint markedLoc) {
        if (markedLoc != null) {	
        	// Each call creates a new task; the field keeps only the latest one, and only that one
        	// is cancelled in onDestroy.
        	geoCoderTask = new useGeoCoder();
        	geoCoderTask.execute(new GeoPoint[]{ markedLoc });
        }
        else {
        	myTextView.setText(NO_POS);
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (geoCoderTask != null) {
			// A cancelled AsyncTask does not run onPostExecute, so the text view is not updated
			// after the screen is gone.
			geoCoderTask.cancel(true);
		}
		myLocOverlay.disableCompass();
		myLocOverlay.disableMyLocation();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void routeBerechnen() {
		// ohne eigenen Standort kann keine Route berechnet werden
		if (markedLocation !=null && myLocOverlay.getMyLocation() != null) {
			StringBuffer myS = new StringBuffer();
			myS.append("http://maps.google.com/?");
			GeoPoint point = myLocOverlay.getMyLocation();
			// E6 values are divided by 1e6 to get degrees, e.g. 48137000 becomes 48.137.
			String lat =  String.valueOf(Double.valueOf(point.getLatitudeE6()).doubleValue()/1E6);
	        String lon =  String.valueOf(Double.valueOf(point.getLongitudeE6()).doubleValue()/1E6);
	        myS.append("saddr=" + lat + "," + lon);
	        myS.append("&daddr=" +markedLocation.getLatitudeE6()/1E6+","+ markedLocation.getLongitudeE6()/1E6);
	        Uri uri = Uri.parse(myS.toString());
	        System.out.println(myS.toString());
	        // The Maps URL is opened with ACTION_VIEW and handled by whichever app accepts it.
	        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,uri);
	        startActivity(intent);
		}
	}

	/**
	 * Builds the display text: a fixed heading, latitude and longitude in degrees, then the first
	 * address found. It can block, so callers run it on a background thread.
	 */
	public static String buildStringFromGeoPoint(Geocoder myCoder, GeoPoint p) {
		List<Address> myList = new ArrayList<Address>();
		try {
			// Asks for at most one address for the point.
			myList = myCoder.getFromLocation(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6, 1);
		} catch (IOException e) {
			// After an IOException the list stays empty, so the text holds only the coordinates.
			myLog.println("Fehler beim holen der GEO Daten");
			e.printStackTrace();
		}
		// A Geocoder without a match or without a backend may answer null.
		if (myList == null) {
			myList = new ArrayList<Address>();
		}
		
		StringBuffer myAdressBuffer = new StringBuffer();
		if (myList.size() > 0) {
			Address myAddress = myList.get(0);
			// getMaxAddressLineIndex liefert den letzten gültigen Index
			for (int i = 0; i <= myAddress.getMaxAddressLineIndex(); i++){
				String adressLine = myAddress.getAddressLine(i);
    			// Each address line gets a trailing newline, e.g. lines "A" and "B" give "A\nB\n"
    			// before trimming.
    			myAdressBuffer.append(adressLine + "\n");
			}
			// Drops the last newline so the text ends with the final address line.
			if (myAdressBuffer.length() > 0) {
				myAdressBuffer.delete(myAdressBuffer.length()-1, myAdressBuffer.length());
			}
		}
		StringBuffer text = new StringBuffer();
		text.append("Mein Auto steht \n");
		text.append("Koordinaten: ");
		text.append("B:");
		// A coordinate of exactly 0 is printed as "000.000" instead of "0.0".
		if (p.getLatitudeE6() != 0) {
			text.append((p.getLatitudeE6() / 1E6));
		}
		else {
			text.append("000.000");
		}
		text.append("    L:");
		if (p.getLongitudeE6() != 0) {
			text.append((p.getLongitudeE6()/ 1E6));
		}
		else {
			text.append("000.000");
		}
		text.append("\n" + myAdressBuffer.toString());
		return text.toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater myInflater = getMenuInflater();
		myInflater.inflate(R.menu.menu_parkplatzmerker, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		SharedPreferences preff =getSharedPreferences(getString(R.string.fn_preffenreces),MODE_PRIVATE);
    	// An editor is opened for every selection, but only the mark and delete cases commit it.
    	Editor edit = preff.edit();
    	
		switch (item.getItemId()) {
			case R.id.opt_mark :
				// Without a fix there is nothing to store, so only a toast is shown.
				if (myLocOverlay.getMyLocation() !=null) {
					if (myMarkedLocationOverlay !=null) {
						// The old marker is removed first so the map never holds two marker
						// overlays.
						myMapView.getOverlays().remove(myMarkedLocationOverlay);
						myMarkedLocationOverlay = null;
					}
					markedLocation = myLocOverlay.getMyLocation();
					
					edit.putInt(LON, myLocOverlay.getMyLocation().getLongitudeE6());
					edit.putInt(LAT,  myLocOverlay.getMyLocation().getLatitudeE6());
					// Any stored note belongs to the previous spot and is dropped with it.
					edit.remove(NOT);
					edit.commit();
					// Starts the address lookup for the new spot before the new marker overlay is
					// added.
					updateTextView(myLocOverlay.getMyLocation());
					// neu anzeigen
					myMarkedLocationOverlay = new MyParkPosOverlay();
					myMapView.getOverlays().add(myMarkedLocationOverlay);
				}
				else {
					Toast t = Toast.makeText(getApplicationContext(), "Es wurde noch kein Standort ermittelt den man sich merken k\u00f6nnte", Toast.LENGTH_SHORT);
					t.show();
				}
				break;
				
			case R.id.opt_delete :
				edit.remove(LON);
				edit.remove(LAT);
				edit.remove(NOT);
		    	edit.commit();
				myTextView.setText(NO_POS);
				markedLocation = null;
				if (myMarkedLocationOverlay !=null) {
					myMapView.getOverlays().remove(myMarkedLocationOverlay);
    			}
				break;
				
			// Normal view switches off all three layers; each of the next three options only
			// switches one layer on.
			case R.id.opt_sub_nomral :
					myMapView.setSatellite(false);
					myMapView.setStreetView(false);
					myMapView.setTraffic(false);
					break;
					
			case R.id.opt_sub_satelit :
                    myMapView.setSatellite(true);
                    break;
                    
			case R.id.opt_sub_traffic :
                    myMapView.setTraffic(true);
                    break;
                    
			case R.id.opt_sub_steetview :
                    myMapView.setStreetView(true);
                    break;
                    
			case R.id.opt_information:
			    Intent newIntent = new Intent(getApplicationContext(), Information.class);
                startActivity(newIntent);
			    break;
			case R.id.opt_route: {
	            routeBerechnen();
	            break;
			}
			    
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	
	
	/**
	 * Draws the parking marker: a red circle with a bold "Parkplatz" label, placed at the
	 * enclosing activity's markedLocation.
	 */
	public class MyParkPosOverlay extends Overlay {
		private GeoPoint locationPoint;
		
	
		public GeoPoint getGeoPoint() {
			return locationPoint;
		}
		public void setGeoPoint(GeoPoint locationPoint) {
			this.locationPoint = locationPoint;
		}
	
	
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow)
		{
		    // Drawing happens only in the non-shadow pass, so the marker is drawn once per frame.
		    if (shadow == false){
		        Projection projection= mapView.getProjection();
		       Point point = new Point();
		       Paint paint = new Paint();
		       paint.setColor(Color.RED);
		       // Converts the spot's geo coordinates into screen pixels for the current map
		       // position and zoom.
		       projection.toPixels(markedLocation, point);
		       final int markerRadius = 10;
		       // A square of 20 px side centred on the spot, so the oval is a circle of radius 10.
		       RectF oval = new RectF(point.x-markerRadius, point.y-markerRadius, point.x+markerRadius, point.y+markerRadius);
		       canvas.drawOval(oval, paint);
		       paint.setTypeface(Typeface.DEFAULT_BOLD); 
		       paint.setTextSize(30); 
		       paint.setDither(true); 
		       // The label starts 4 px right of the circle's edge, with its baseline at the
		       // circle's centre.
		       canvas.drawText("Parkplatz", point.x + markerRadius + 4, point.y, paint);
		   }
		   super.draw(canvas, mapView, shadow);
		}
	
		@Override
			public boolean onTap(GeoPoint p, MapView mapView) {
				// Returning false lets taps pass on to the other overlays and the map.
				return false;
			}
	}
}
