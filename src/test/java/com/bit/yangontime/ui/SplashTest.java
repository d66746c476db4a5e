/*
 * Tests what the splash screen fetches from the portal server on launch, and when it skips a
 * fetch. Each test first sets the stored config and message update times. A time of now is
 * expected to suppress that fetch within its interval, and zero to force it. The test then checks
 * what `server` logged and what ended up in the preferences or the notification manager. The
 * config tests expect the answered links and intervals to be stored. The message tests expect
 * notification 10, whose intent depends on the message's link.
 */
package com.bit.yangontime.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.bit.yangontime.StandIn;
import com.bit.yangontime.util.Pref_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StandIn {

	/**
	 * A link unlike any `server.url`, so a preference still equal to AWAY shows that no config
	 * answer rewrote it.
	 */
	private static final String AWAY = "http://127.0.0.1:9/";
	private Context ctx = RuntimeEnvironment.getApplication();
	private Pref_ pref = new Pref_(ctx);
	@Before
	public void awayFromTheStandIn() {
		// Runs before each test. It leaves the config and message links alone, so a later match
		// with a `server.url` proves the config answer replaced these links.
		pref.edit().URL_NEWS_MM().put(AWAY).URL_NEWS_EN().put(AWAY).URL_CATE_MM().put(AWAY)
				.URL_CATE_EN().put(AWAY).URL_ADS().put(AWAY).apply();
	}

	/** Opens the splash and waits for it to move on to the main screen. */
	private void launch() throws Exception {
		StandIn.nextStarted(StandIn.open(StandIn.launcher()));
	}

	@Test
	public void configRefreshStoresTheAnsweredLinks() throws Exception {
		// The message time is set to now so that no message fetch runs, which makes the config
		// POST the first logged request.
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		launch();
		// `message_interval` is written from the config answer, so its reaching the served 3600000
		// shows the refresh finished.
		assertTrue(StandIn.waitFor(() -> pref.message_interval().get() == 3600000));
		// Requests are logged as "METHOD path body", so this checks for a POST carrying a JSON
		// body.
		assertTrue(server.requests.get(0).startsWith("POST " + PortalServer.CONFIG + " {"));
		assertTrue(server.requests.get(0).contains("\"app_id\":\"YOUR_APP_ID\""));
		// The config answer lists every link at `server`, so each preference is expected to switch
		// from AWAY to the server URL.
		assertEquals(server.url(PortalServer.CONFIG), pref.URL_CONFIG().get());
		assertEquals(server.url(PortalServer.NEWS_MM), pref.URL_NEWS_MM().get());
		assertEquals(server.url(PortalServer.NEWS_EN), pref.URL_NEWS_EN().get());
		assertEquals(server.url(PortalServer.CATE_MM), pref.URL_CATE_MM().get());
		assertEquals(server.url(PortalServer.CATE_EN), pref.URL_CATE_EN().get());
		assertEquals(server.url(PortalServer.MESSAGE), pref.URL_MESSAGE().get());
		assertEquals(server.url(PortalServer.ADS), pref.URL_ADS().get());
		assertEquals(3600000, pref.config_interval().get());
		// The refresh also stamps its own update time, which puts the next refresh inside the
		// interval.
		assertTrue(pref.latestUpdateTime().get() > 0);
	}

	@Test
	public void configIsNotFetchedWithinTheIntervalNorOffline() throws Exception {
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		// With both times set to now, the first launch is inside both intervals and fetches
		// nothing.
		pref.latestUpdateTime().put(System.currentTimeMillis());
		launch();
		// The second launch has the config time reset to 0, so the interval has passed, but there
		// is no active network. No request may go out either time.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		pref.latestUpdateTime().put(0);
		launch();
		assertTrue(server.requests.isEmpty());
		assertEquals(AWAY, pref.URL_NEWS_MM().get());
		// Going offline leaves the time at 0 and does not stamp it as if a fetch had happened.
		assertEquals(0, pref.latestUpdateTime().get());
	}

	@Test
	public void unansweredOrMalformedConfigLeavesTheSettings() throws Exception {
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		// "/missing" gets a 404. `CATE_MM` answers with category JSON, not config XML, so it
		// stands for a malformed answer.
		for (String config : new String[] { "/missing", PortalServer.CATE_MM }) {
			pref.URL_CONFIG().put(server.url(config));
			pref.latestUpdateTime().put(0);
			launch();
			// A failed answer still stamps the update time, so waiting on it shows the attempt has
			// ended.
			assertTrue(StandIn.waitFor(() -> pref.latestUpdateTime().get() > 0));
			assertEquals(server.url(config), pref.URL_CONFIG().get());
			assertEquals(AWAY, pref.URL_NEWS_MM().get());
			// 86400 is the config interval the app keeps when no answer sets one.
			assertEquals(86400, pref.config_interval().get());
		}
		// Neither failure may write a log under the "Splash_" tag.
		assertTrue(ShadowLog.getLogsForTag("Splash_").isEmpty());
	}

	private Notification awaitMessage() throws Exception {
		// The config time is set to now so only the message fetch runs on this launch.
		pref.latestUpdateTime().put(System.currentTimeMillis());
		launch();
		final NotificationManager nm = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fetch runs in the background, so the test polls until notification 10 appears.
		assertTrue(StandIn.waitFor(() -> shadowOf(nm).getNotification(10) != null));
		assertEquals("A new edition is out", shadowOf(nm).getNotification(10).tickerText.toString());
		assertTrue(pref.messageLatestUpdateTime().get() > 0);
		// The server answers the message path only when a platform parameter is sent. Here it is
		// 2, the platform value `Util.central` also reports.
		assertTrue(server.requests.contains("GET " + PortalServer.MESSAGE + "?platform=2&version=0"));
		return shadowOf(nm).getNotification(10);
	}

	@Test
	public void serverMessageNotifiesWithItsLink() throws Exception {
		// The server rewrote the data's "/news/101" into an absolute URL at itself, and that URL
		// is expected as the VIEW intent's data.
		Intent opens = shadowOf(awaitMessage().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opens.getAction());
		assertEquals(server.url("/news/101"), opens.getDataString());
	}

	@Test
	public void messageWithoutHttpLinkOpensTheMainScreen() throws Exception {
		// The server reads `data` on each request, so changing it before launch changes the served
		// link. A link that isn't http leads to `MainActivity_` with type "local" and no data.
		server.data.getJSONObject("message").put("link", "market://details");
		Intent opens = shadowOf(awaitMessage().contentIntent).getSavedIntent();
		assertEquals(MainActivity_.class.getName(), opens.getComponent().getClassName());
		assertEquals("local", opens.getStringExtra("type"));
		assertNull(opens.getData());
	}

	@Test
	public void messageIsNotFetchedWithinTheInterval() throws Exception {
		pref.latestUpdateTime().put(System.currentTimeMillis());
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		launch();
		// There is nothing to wait on when a request must not happen, so the test sleeps a fixed
		// 300 ms before checking the log.
		Thread.sleep(300);
		assertFalse(server.requests.contains("GET " + PortalServer.MESSAGE + "?platform=2&version=0"));
	}
}
