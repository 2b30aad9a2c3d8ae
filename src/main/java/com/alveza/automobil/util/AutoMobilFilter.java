package com.alveza.automobil.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Diese Klasse dient der Filterung von Dateien anhand ihres Namens.
 */
public class AutoMobilFilter implements FilenameFilter
{

	/**
	 * Case-sensitive substring match on the bare name; dir is ignored, so matching directories
	 * pass too.
	 */
	@Override
	public boolean accept(File dir, String filename) 
	{
		// Es werden nur Dateien akzeptiert deren Name den String "AutoMobil" enthalten
		return filename.contains("AutoMobil");
		
	}

}
