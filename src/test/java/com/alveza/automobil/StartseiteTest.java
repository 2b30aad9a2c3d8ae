package com.alveza.automobil;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartseiteTest {

	@Test
	public void showsTheManifestsVersionName() {
		Startseite start = Screens.start(Startseite.class);
		assertEquals("Version: 1.0", ((TextView) start.findViewById(R.id.tv_startseite)).getText().toString());
	}

	@Test
	public void eachButtonOpensItsScreen() {
		Startseite start = Screens.start(Startseite.class);
		Screens.click(start, R.string.sb_startseite_unfall);
		Screens.assertOpens(start, Unfall.class);
		Screens.click(start, R.string.sb_startseite_panne);
		Screens.assertOpens(start, Panne.class);
		Screens.click(start, R.string.sb_startseite_meine_position);
		Screens.assertOpens(start, MeinePosition.class);
		Screens.click(start, R.string.sb_startseite_tipps_tools);
		Screens.assertOpens(start, TippsTools.class);
		Screens.click(start, R.string.sb_startseite_meine_daten);
		Screens.assertOpens(start, MeineDaten.class);
		Screens.click(start, R.string.sb_startseite_parkplatzmerker);
		Screens.assertOpens(start, Parkplatzmerker.class);
		Screens.click(start, R.string.sb_Schnellwahl);
		Screens.assertOpens(start, Schnellwahl.class);
	}

	@Test
	public void menuOpensInformationLegalAndImprint() {
		Startseite start = Screens.start(Startseite.class);
		Screens.menu(start, R.id.opt_sub_information);
		Screens.assertOpens(start, Information.class);
		Screens.menu(start, R.id.opt_sub_rechtliches);
		Screens.assertOpens(start, Rechtliches.class);
		Screens.menu(start, R.id.opt_sub_impressum);
		Screens.assertOpens(start, Impressum.class);
	}
}
