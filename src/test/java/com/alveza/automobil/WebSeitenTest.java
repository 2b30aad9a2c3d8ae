/*
 * Tests for the four web screens and the Impressum. Online, each screen loads its link resource
 * with JavaScript on. Offline, none of them inflates its WebView, and each shows one toast. The
 * Impressum also fetches a page through its RequestTask, hides marked parts and stores the result
 * under "IMP" in the "preferences" file. An offline start loads that stored copy. Each test gets
 * its own HTTP server on the loopback address to serve the page, and connectivity is cut by
 * clearing the active network.
 */
package com.alveza.automobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The web pages and the Impressum; the Impressum's copy is fetched from a server on 127.0.0.1 only. */
@RunWith(RobolectricTestRunner.class)
public class WebSeitenTest {
	/**
	 * The three arrays are parallel: index i pairs a screen with its WebView id and link resource,
	 * so they must keep the same length and order.
	 */
	private static final Class<?>[] SCREENS = { AnwaltNotruf.class, AnwaltsSuche.class, BussgeldRechner.class, RechtsNews.class };
	private static final int[] VIEWS = { R.id.wv_anwaltnotruf, R.id.wv_anwalt, R.id.wv_bussgeld, R.id.wv_rechtsnews };
	private static final int[] LINKS = { R.string.link_anwaltnotruf, R.string.link_anwaltssuche, R.string.link_bussgeld, R.string.link_newsroom };
	/**
	 * The lines that mark the header block, the left menu and the image with width 170 are the
	 * parts the Impressum hides. In CACHED they become display:none, the image width becomes 10,
	 * and the newlines are gone.
	 */
	private static final String PAGE = "<div id=\"containerOben\">Kopf</div>\n<div id=\"containerLinks\">Menue</div>\n"
			+ "<p>Impressum</p><img width=\"170\" alt=\"Alveza Gebäude\">";
	/** Lines joined as read, the marked parts hidden (the UTF-8 umlaut matched byte by byte). */
	private static final String CACHED = "<div style=\"display:none\">Kopf</div><div style=\"display:none\">Menue</div>"
			+ "<p>Impressum</p><img width=\"10\" style=\"display:none\">";
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back later through getAddress(); binding
		// to loopback keeps the server local to the machine.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/impressum", exchange -> {
			// The body is encoded first, so the Content-Length is the byte count. The umlaut takes
			// two bytes, so the character count would be one short.
			byte[] body = PAGE.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Stopping with a delay of 0 closes the server at once, before the next test creates its
		// own.
		server.stop(0);
	}

	@Test
	public void onlineEachPageLoadsItsLinkWithJavaScriptAndItsButtonOpensSchnellwahl() {
		for (int i = 0; i < SCREENS.length; i++) {
			Activity screen = Screens.start(SCREENS[i].asSubclass(Activity.class));
			WebView page = screen.findViewById(VIEWS[i]);
			assertEquals(screen.getString(LINKS[i]), shadowOf(page).getLastLoadedUrl());
			assertTrue(page.getSettings().getJavaScriptEnabled());
			Screens.click(screen, R.string.sb_Schnellwahl);
			Screens.assertOpens(screen, Schnellwahl.class);
		}
	}

	@Test
	public void offlineEachPageOnlyShowsTheToast() {
		// Connectivity is cut before any screen starts, because each screen checks it during
		// setup.
		goOffline();
		for (int i = 0; i < SCREENS.length; i++) {
			Activity screen = Screens.start(SCREENS[i].asSubclass(Activity.class));
			assertNull(screen.findViewById(VIEWS[i]));
			// The toast count grows by exactly one per screen, so after screen i it is i + 1.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("Sie haben keine Internetverbindung", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void impressumOnlineShowsTheLivePageAndCachesTheFetchedPageWithTheMarkedPartsHidden() throws Exception {
		// The task the screen starts aims at the real page: it is kept, not run.
		List<Runnable> background = new ArrayList<>();
		// Queued tasks are only collected, so the task the screen starts never reaches the
		// network.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		Startseite start = Screens.start(Startseite.class);
		Screens.menu(start, R.id.opt_sub_impressum);
		Impressum impressum = Screens.start(Impressum.class, Screens.nextStarted(start));
		WebView page = impressum.findViewById(R.id.wv_impressum);
		assertEquals(impressum.getString(R.string.link_anbieterkennung), shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());
		// Starting the Impressum online queues exactly one background task.
		assertEquals(1, background.size());
		fetch(impressum, "/impressum");
		assertEquals(CACHED, preferences().getString("IMP", null));
	}

	@Test
	public void impressumOfflineShowsTheCachedCopy() throws Exception {
		goOffline();
		Impressum impressum = Screens.start(Impressum.class);
		// With no stored copy yet, the offline screen loads empty data.
		assertEquals("", shadowOf((WebView) impressum.findViewById(R.id.wv_impressum)).getLastLoadData().data);
		fetch(impressum, "/impressum");
		// A new instance is needed, because the copy is read when the screen starts.
		impressum = Screens.start(Impressum.class);
		assertEquals(CACHED, shadowOf((WebView) impressum.findViewById(R.id.wv_impressum)).getLastLoadData().data);
	}

	private void fetch(Impressum impressum, String path) {
		// Running tasks inline executes the background part on this thread. Idling the main looper
		// then runs what the task posted back to the main thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// RequestTask is an inner class, so it is created on the Impressum instance and works with
		// its state.
		impressum.new RequestTask().execute("http://127.0.0.1:" + server.getAddress().getPort() + path);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// No active network info is what the screens treat as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}
}
