/*
 * Deletes, assembles and mails a damage claim whose data all lives in one private
 * SharedPreferences file named by R.string.fn_preffenreces: the reporter's personal data, the
 * opponent's data, the claim details, and photo paths stored as "schadenbild0" up to
 * "schadenbild{n-1}" with n under "schadenbildanzahl". The delete methods each remove one group of
 * keys and commit, and two wrappers combine them. ErzeugeSchadenHTML reads every group into a
 * newline-separated report and also stores it under "schadenHTML". sendMail calls it and wraps the
 * report and the photo files into a send intent.
 */
package com.alveza.automobil.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.alveza.automobil.R;

import java.io.File;
import java.util.ArrayList;

/**
 * In dieser Klasse werden alle zum formatieren und zusammenbauen der Schadeninformationen
 * benötigten Methoden hinterlegt.
 */
public class SchadenUtil {

	
	/**
	 * Removes the ten opponent keys and commits synchronously, so the removal is persisted before
	 * the method returns; the reporter's own keys ("anrede", "name" and so on) are untouched.
	 */
	public static  void LoescheUnfallgegnerDaten(Context context)
	{
		SharedPreferences filedaten = context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
		Editor prefsEditor = filedaten.edit();
		prefsEditor.remove("unfallgegneranrede");
		prefsEditor.remove("unfallgegnervorname");
		prefsEditor.remove("unfallgegnername");
		prefsEditor.remove("unfallgegnertelefon");
		prefsEditor.remove("unfallgegnerstrasse");
		prefsEditor.remove("unfallgegnerplz");
		prefsEditor.remove("unfallgegnerort");
		prefsEditor.remove("unfallgegneramtkz");
		prefsEditor.remove("unfallgegnervnr");
		prefsEditor.remove("unfallgegnerversicherer");
		prefsEditor.commit();
	}
	
	
	/**
	 * Clears the opponent data, the claim details and the photo references; each call commits its
	 * own editor on separate keys.
	 */
	public static  void LoescheGanzenSchaden(Context context)
	{
		LoescheUnfallgegnerDaten(context);
		LoescheAktSchadendaten(context);
		LoescheUnfallBilder(context);
	}

	/**
	 * Same as LoescheGanzenSchaden except that the opponent data is kept.
	 */
	public static  void LoescheAktuelleSchadendaten(Context context)
	{
		LoescheAktSchadendaten(context);
		LoescheUnfallBilder(context);
	}

	
	/**
	 * Removes the claim type, the five date and time parts, place and description; the reporter's
	 * personal data and photo keys remain.
	 */
	public static  void LoescheAktSchadendaten(Context context)
	{
		SharedPreferences filedaten = context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
		Editor prefsEditor = filedaten.edit();
		prefsEditor.remove("schadenart");

		prefsEditor.remove("schadenHour");
		prefsEditor.remove("schadenMinute");
		prefsEditor.remove("schadenDay");
		prefsEditor.remove("schadenMonth");
		prefsEditor.remove("schadenYear");
		
		prefsEditor.remove("schadenort");
		prefsEditor.remove("schadenschilderung");
		
		prefsEditor.commit();
	}
	

	/**
	 * The count is read from the stored preferences and drives which indexed keys are removed:
	 * with "schadenbildanzahl" = 3, the keys schadenbild0, schadenbild1 and schadenbild2 go. Only
	 * the stored path strings are removed; the image files themselves are not touched. With no
	 * count stored the default 0 skips the loop.
	 */
	public static  void LoescheUnfallBilder(Context context)
	{
		SharedPreferences daten = context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
		Editor prefsEditor = daten.edit();
		Integer anz = daten.getInt("schadenbildanzahl", 0);
		for (Integer i=0;i<anz;i++)
		{
			prefsEditor.remove("schadenbild".concat(i.toString()));
		}

		prefsEditor.remove("schadenbildanzahl");
		prefsEditor.commit();
	}
	
	/**
	 * Diese Methode baut den Schaden zusammen und holt dazu die Daten aus den Local Preferences.
	 * Das Ergebnis wird zusaetzlich unter "schadenHTML" gespeichert.
	 * @param context der Context fuer den Zugriff auf die SharedPreferences
	 * @return String mit dem Schaden als zeilenweiser Text
	 */
	public static String ErzeugeSchadenHTML(Context context)
	{
		// Missing keys fall back to "" or 0, so a cleared claim still yields the full report with
		// blank fields, date "00.00.00" and time "00:00".
		SharedPreferences daten = context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
    	String anrede = daten.getString("anrede", "");
    	String vorname = daten.getString("vorname", "");
    	String name = daten.getString("name", "");
    	String telefon = daten.getString("telefon", "");
    	String strasse = daten.getString("strasse", "");
    	String plz = daten.getString("plz", "");
    	String ort = daten.getString("ort", "");
    	String amtkz = daten.getString("amtkz", "");
    	String vnr = daten.getString("vnr", "");

    	String schadenart = daten.getString("schadenart", "");
    	
    	int iHour = daten.getInt("schadenHour", 0);
    	int iMinute = daten.getInt("schadenMinute", 0);
    	int iDay = daten.getInt("schadenDay", 0);
    	int iMonth = daten.getInt("schadenMonth", 0);
    	int iYear = daten.getInt("schadenYear", 0);
    	String schadenort = daten.getString("schadenort", "");
    	String schadenschilderung = daten.getString("schadenschilderung", "");
    	Integer anz = daten.getInt("schadenbildanzahl", 0);
        String anredeGegner = daten.getString("unfallgegneranrede", "");
        String vornameGegner = daten.getString("unfallgegnervorname", "");
        String nameGegner = daten.getString("unfallgegnername", "");
        String telefonGegner = daten.getString("unfallgegnertelefon", "");
        String strasseGegner = daten.getString("unfallgegnerstrasse", "");
        String plzGegner = daten.getString("unfallgegnerplz", "");
        String ortGegner = daten.getString("unfallgegnerort", "");
        String amtkzGegner = daten.getString("unfallgegneramtkz", "");
        String vnrGegner = daten.getString("unfallgegnervnr", "");
        String versichererGegner = daten.getString("unfallgegnerversicherer", "");

    	
    	// Every line passes through nt and so ends with "\n"; h1 does the same, so headings are
    	// plain text lines with no markup.
    	String ret = SchadenUtil.nt("Schadenmeldung \u00fcber Alveza AutoMobil mit folgenden Daten:");
    	ret = ret + h1("Pers\u00f6nliche Daten");
    	ret = ret + nt("Anrede:" + anrede);
    	ret = ret + nt("Vorname:" + vorname);
    	ret = ret + nt("Nachname:" + name);
    	ret = ret + nt("Telefon:" + telefon);
    	ret = ret + nt("Stra\u00dfe / Hausnr:" + strasse);
    	ret = ret + nt("PLZ:" + plz);
    	ret = ret + nt("Ort:" + ort);
    	ret = ret + nt("amtliches Kennzeichen:" + amtkz);
    	ret = ret + nt("Vertragsnummer:" + vnr);
    	ret = ret + nt("");

    	ret = ret + h1("Daten zum Schaden");
    	ret = ret + nt("Schadenart:" + schadenart);
    	ret = ret + nt("Schadendatum:" + formatDatum(iYear,iMonth,iDay));
    	ret = ret + nt("Schadenzeit:" + formatZeit(iHour,iMinute));
    	ret = ret + nt("Schadenort:" + schadenort);
    	ret = ret + nt("Schadenschilderung:" + schadenschilderung);
    	ret = ret + nt("");

    	ret = ret + h1("Daten zum Schaden-Gegner(falls angegeben)");
    	ret = ret + nt("");
    	ret = ret + nt("Anrede:" + anredeGegner);
    	ret = ret + nt("Vorname:" + vornameGegner);
    	ret = ret + nt("Nachname:" + nameGegner);
    	ret = ret + nt("Stra\u00dfe / Hausnr:" + strasseGegner);
    	ret = ret + nt("Telefom:" + telefonGegner);
    	ret = ret + nt("PLZ:" + plzGegner);
    	ret = ret + nt("Ort:" + ortGegner);
    	ret = ret + nt("amtliches Kennzeichen:" + amtkzGegner);
    	ret = ret + nt("Vertragsnummer:" + vnrGegner);
    	ret = ret + nt("Versicherer:" + versichererGegner);
    	// anz is an Integer here, so its count can be joined with concat via toString.
    	ret = ret + nt("Anzahl der anh\u00e4ngenden Schadenbilder:".concat(anz.toString()));

    	// Overwrites the copy from any earlier call, so "schadenHTML" always matches the most
    	// recent generation.
    	Editor prefsEditor = daten.edit();
    	prefsEditor.putString("schadenHTML", ret);
    	prefsEditor.commit();
		return ret;
	}
	
	/**
	 * Produces exactly the same output as nt.
	 */
	private static String h1(String wert)
	{
		return wert + "\n";
		
	}

 	private static String nt(String wert)
	{
		return wert + "\n";
	}

 	/**
 	 * Diese Methode baut einen Email Intent auf, mit dem der Schaden als Mail versendet werden kann.
 	 * Die hinterlegten Schadenbilder werden an die Mail angehaengt
 	 * @param context der Context fuer Ressourcen und SharedPreferences
 	 * @return der vorbereitete Email Intent
 	 */
	public static Intent sendMail(Context context) 
	{
		// Regenerating the report here means the mail body reflects the current preferences and
		// also refreshes the stored "schadenHTML".
		String SchadenHTML = ErzeugeSchadenHTML(context);
		// ACTION_SEND_MULTIPLE is used so that EXTRA_STREAM can carry a list of attachments rather
		// than a single Uri.
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		        new String[]{context.getString(R.string.sb_schadenemail_adresse)});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
			        context.getString(R.string.sb_schadenemail_subject));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, SchadenHTML);
			
			SharedPreferences daten = context.getSharedPreferences(context.getString(R.string.fn_preffenreces), Context.MODE_PRIVATE);
	    	Integer anz = daten.getInt("schadenbildanzahl", 0);
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// Each stored path becomes a file Uri in index order; a missing key yields "" and
			// still adds a Uri for an empty path. With a count of 0 an empty list is attached.
			for (Integer i=0;i<anz;i++)
			{
				String path =  daten.getString("schadenbild".concat(i.toString()), "");
				File f = new File(path);
				Uri u = Uri.fromFile(f);
				uris.add(u);
			}
			emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);
			return emailIntent;
	}

	/**
	 * Example: formatZeit(9, 5) gives "09:05".
	 */
	public static String formatZeit(int iHour, int iMinute) 
	{
		return pad(iHour).concat(":").concat(pad(iMinute));

	}
	/**
	 * Parts are ordered day.month.year; the year is padded like the others, so 2013 stays "2013"
	 * while a default 0 becomes "00".
	 */
	public static String formatDatum(int iYear, int iMonth, int iDay) 
	{
		return pad(iDay).concat(".").concat(pad(iMonth)).concat(".").concat(pad(iYear));

	}
	/**
	 * Any value below 10 gets a single leading zero, e.g. 7 gives "07"; values of 10 and above are
	 * returned unchanged, e.g. 12 gives "12".
	 */
	public static String pad(int c) {
	    if (c >= 10)
	        return String.valueOf(c);
	    else
	        return "0" + String.valueOf(c);
	}


	
}
