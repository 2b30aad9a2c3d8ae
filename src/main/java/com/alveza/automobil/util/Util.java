package com.alveza.automobil.util;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;
import android.util.LogPrinter;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hilfsklasse mit statischen Funktionen
 */
public class Util 
{
   /**
    * All log output of this class goes out at WARN level.
    */
   private static final LogPrinter myLog = new LogPrinter(Log.WARN, "Util Klasse");
   
    /**
     * Milliseconds, the same unit as Location.getTime().
     */
    private static final int THIRTY_SECONDS = 30000;

    /**
     * Diese Methode baut aus den Daten der uebergebenen Location einen String der zum
     * Versenden genutzt werden kann.
     * Es wird ein String erzeugt der die Genauigkeit der Location enthaelt
     * @param myCoder Geocoder zur Ermittlung der Adresse
     * @param l die Location
     * @return Text mit Genauigkeit, Koordinaten und ggf. Adresse
     */
    public static String buildStringFromLocation(Geocoder myCoder,
            Location l) 
    {
        List<Address> myList = new ArrayList<Address>();
        // Stays "0" when there is no location or it carries no accuracy value.
        String accuracy = "0";
        if (l!=null && l.hasAccuracy())
        {
            accuracy = String.valueOf(l.getAccuracy());                    
        }
         try 
         {
            // Asks for at most one address. A null location throws here and is caught, so myList
            // stays empty and no address is added.
            myList = myCoder.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
        } catch (Exception e) 
        {
            myLog.println( "Fehler beim holen der GEO Daten");
            e.printStackTrace();
        } 
        // A Geocoder without a match or without a backend may answer null.
        if (myList == null)
            myList = new ArrayList<Address>();
        
        StringBuffer myAdressBuffer = new StringBuffer();
        myLog.println( "Größe myList.size : " + myList.size());
        if (myList.size()>0)
        {
            Address myAddress = myList.get(0);
            for (int i=0;i<=myAddress.getMaxAddressLineIndex();i++)
            {
                String adressLine =  myAddress.getAddressLine(i);
                myAdressBuffer.append(adressLine + "\n");
            }
            // Drops the newline after the last address line.
            if (myAdressBuffer.length()>0)
                myAdressBuffer.delete(myAdressBuffer.length()-1, myAdressBuffer.length());
        }
        
        StringBuffer text = new StringBuffer();
        text.append("Mein aktueller Standort \n");
        text.append("Genauigkeit: " + accuracy + "\n Koordinaten: " );
        buildGeoCode(l, text);
        if (myAdressBuffer.length()>0)
            text.append("\n"+myAdressBuffer.toString());
        return text.toString();
    }

    /**
     * Baut die String Repräsentation einer Location auf.
     * @param l die Location
     * @param text Puffer, an den die Koordinaten angehaengt werden
     */
    public static void buildGeoCode(Location l, StringBuffer text) 
    {
        text.append("B:");
        // FORMAT_DEGREES gives decimal degrees. A null location is written as "000.000".
        if (l!=null && (l.convert(l.getLatitude(), Location.FORMAT_DEGREES)).length()>1) 
            text.append((l.convert(l.getLatitude(), Location.FORMAT_DEGREES))); 
        else
            text.append("000.000");
        text.append("    L:");
        if (l!=null && (l.convert(l.getLongitude(), Location.FORMAT_DEGREES)).length()>1)
            text.append((l.convert(l.getLongitude(), Location.FORMAT_DEGREES))); 
        else
            text.append("000.000");

    }
    
    /**
     * Gibt die ID eines Wertes (value) innerhalb einen Arrays (array) zurueck.
     * @param array
     * @param value
     * @return Position des Wertes im Array beginnend ab Null, bei nicht gefunden = -1
     */
    public static int getIDFromArray(ArrayAdapter<CharSequence> array, String value)
    {
    	int erg = -1;
    	int ziel = array.getCount() - 1;
    	array.getItem(1);
    	// The loop does not stop at a match, so with duplicate values the last matching index is
    	// returned.
    	for (int i=0;i <= ziel;i++)
    	{
    		if (value.equals((array.getItem(i))))
    		{
    			erg = i;
    		}
    	}
    	return erg;
    }
    
    
    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) 
        {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        // Example: a fix that is 45000 ms newer always wins, whatever its accuracy.
        boolean isSignificantlyNewer = timeDelta > THIRTY_SECONDS;
        boolean isSignificantlyOlder = timeDelta < -THIRTY_SECONDS;
        boolean isNewer = timeDelta > 0;

        // If it's been more than thirty seconds since the current location, use the new location
        if (isSignificantlyNewer) 
        {
            return true;
        // If the new location is more than thirty seconds older, it must be worse
        } else if (isSignificantlyOlder) 
        {
            return false;
        }

        // Check accuracy
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // Accuracy is in metres, so a new fix more than 200 m worse is only accepted by the first
        // two rules.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider 
        boolean isFromSameProvider = isSameProvider(location.getProvider(),
                currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness & accuracy
        if (isMoreAccurate) 
        {
            return true;
        } else if (isNewer && !isLessAccurate) 
        {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) 
        {
            return true;
        }
        return false;
    }

    /** Checks whether two providers are the same
     * @param provider1
     * @param provider2
     * @return boolean
     */
    private static boolean isSameProvider(String provider1, String provider2) 
    {
        // Two null providers count as the same provider.
        if (provider1 == null) 
        {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }

}
