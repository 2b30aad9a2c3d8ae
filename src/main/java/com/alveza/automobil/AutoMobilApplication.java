package com.alveza.automobil;

import android.app.Application;
import android.location.Geocoder;

/**
 * Holds state shared by all activities for the life of the process.
 */
public class AutoMobilApplication extends Application {
	// Damit einmal geolocation erzeugt wird
	private Geocoder mygeo; // Für die Suche nach Orten mit Altitude - Longitude
	/**
	 * Path of the file handed to the camera; null until the first capture is started.
	 */
	private String myLastImagePath;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per process and shared through getMygeo.
		mygeo = new Geocoder(getApplicationContext()); // Geocoder erzeugen
	}

	public Geocoder getMygeo() {
		return mygeo;
	}

	public void setMygeo(Geocoder mygeo) {
		this.mygeo = mygeo;
	}

	public String getMyLastImagePath() {
		return myLastImagePath;
	}

	public void setMyLastImagePath(String myLastImagePath) {
		this.myLastImagePath = myLastImagePath;
	}
}
