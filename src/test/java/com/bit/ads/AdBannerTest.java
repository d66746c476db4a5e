/*
 * Drives AdBanner inside Robolectric activities against the PortalServer that StandIn starts for
 * each test. It covers fetching a tier's ads with a JSON POST, storing them through AdsDAO,
 * rotating and counting pages, and opening an ad's link. It also covers a destroyed host screen,
 * an offline device and a failing server. Helpers place a banner in its own activity and reach its
 * pager as the banner's first child.
 */
package com.bit.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;
import com.bit.ads.util.AdsSetting;
import com.bit.yangontime.StandIn;
import com.bit.yangontime.ui.MainActivity_;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import portalstub.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest extends StandIn {

	private Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * These are the "ads" preferences, where the test expects 3000 under "setting" after a fetch;
	 * that matches the 3000 ms between later page flips.
	 */
	private SharedPreferences ads = ctx.getSharedPreferences("ads", Context.MODE_PRIVATE);


	private static ViewPager pager(AdBanner banner) {
		return (ViewPager) banner.getChildAt(0);
	}

	/** Shows the banner in an activity of its own, as a caller's layout would. */
	private static AdBanner show(AdBanner banner) {
		((Activity) banner.getContext()).setContentView(banner);
		// Running the main looper lets the banner's queued start-up work happen before the caller
		// checks it.
		shadowOf(Looper.getMainLooper()).idle();
		return banner;
	}

	private static Activity host() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void mainScreenBannerFetchesStoresAndRotatesTheTiersAds() throws Exception {
		final Activity main = StandIn.open(new Intent(ctx, MainActivity_.class).putExtra("type", "local"));
		final AdBanner banner = (AdBanner) main.findViewById(com.bit.yangontime.R.id.adBanner1);
		// A child appears once ads are available, which here means after the fetch answers.
		assertTrue(StandIn.waitFor(() -> banner.getChildCount() > 0));
		// The main screen's banner asks for banner images of tier 5, with an empty app_id and
		// platform 2.
		assertTrue(server.requests.contains("POST " + PortalServer.ADS
				+ " {\"app_id\":\"\",\"img_type\":\"banner\",\"priority\":5,\"platform_id\":2}"));
		assertEquals(3000, ads.getInt("setting", 0));
		assertEquals(server.url(PortalServer.ADS), banner.getServerURL());
		final AdsDAO dao = new AdsDAO(ctx);
		// Each loaded photo marks its ad downloaded, so this waits until both tier 5 photos have
		// loaded.
		assertTrue(StandIn.waitFor(() -> dao.getDownloadedByPriority(5).size() == 2));

		ViewPager pager = pager(banner);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		// With paging disabled the pager turns down a touch, so the user cannot swipe between ads.
		assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		// The first flip comes within 5000 ms and then one every 3000 ms, giving front pages 0, 1,
		// 0, 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, pager.getCurrentItem());
		// Front pages 0, 1, 0, 1 count two showings for each of the two ads.
		for (Ads ad : dao.getByPriority(5))
			assertTrue(ad.shown >= 2);

		View page = (View) pager.getAdapter().instantiateItem(pager, 1);
		page.performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertTrue(open.getDataString().startsWith(server.url("/shop/")));
	}

	@Test
	public void bannerOfADestroyedScreenStopsRotatingAndListening() throws Exception {
		// The controller is kept so the host can be driven through pause, stop and destroy.
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		final AdBanner banner = show(new AdBanner(host.get()));
		assertTrue(StandIn.waitFor(() -> banner.getChildCount() > 0));
		PagerAdapter shown = pager(banner).getAdapter();
		host.pause().stop().destroy();
		// After destroy, neither this broadcast nor 5000 ms of looper time may swap the adapter or
		// move the pager off page 0.
		LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("my-event"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertSame(shown, pager(banner).getAdapter());
		assertEquals(0, pager(banner).getCurrentItem());
	}

	@Test
	public void attributesReachTheRequestAndTheStoredLink() throws Exception {
		// The main URL points elsewhere, so a request reaching PortalServer.ADS shows that the
		// server_link attribute took precedence.
		AdsSetting.setMainServerURL(ctx, server.url("/missing"));
		final AdBanner banner = show(new AdBanner(host(), Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.id, "@+id/adBanner1")
				.addAttribute(com.bit.yangontime.R.attr.app_id, "app7")
				.addAttribute(com.bit.yangontime.R.attr.type, "square")
				.addAttribute(com.bit.yangontime.R.attr.tier, "3")
				.addAttribute(com.bit.yangontime.R.attr.server_link, server.url(PortalServer.ADS)).build()));
		assertTrue(StandIn.waitFor(() -> banner.getChildCount() > 0));
		assertEquals(server.url(PortalServer.ADS), banner.getServerURL());
		assertEquals("POST " + PortalServer.ADS
				+ " {\"app_id\":\"app7\",\"img_type\":\"square\",\"priority\":3,\"platform_id\":2}", server.requests.get(0));
		assertEquals(1, pager(banner).getAdapter().getCount());
	}

	@Test
	public void offlineBannerShowsOnlyDownloadedAdsAndFetchesNothing() throws Exception {
		AdsDAO dao = new AdsDAO(ctx);
		for (String id : new String[] { "x1", "x2", "x3" }) {
			Ads ad = new Ads();
			ad.id = id;
			ad.photo_url = server.url("/img/" + id + ".png");
			ad.link_url = server.url("/shop/" + id);
			ad.priority = 5;
			ad.isActive = 1;
			dao.CRUD(ad);
			// x3 stays not downloaded, so only x1 and x2 may be shown.
			ad.isDownloaded = id.equals("x3") ? 0 : 1;
			dao.setDownloaded(ad);
		}
		// With no active network, the device counts as offline.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		AdBanner banner = show(new AdBanner(host()));
		// This is checked without waiting, because stored and downloaded ads are shown straight
		// away.
		assertEquals(2, pager(banner).getAdapter().getCount());
		// The pause gives any background fetch time to reach the server before the test checks
		// that none did.
		Thread.sleep(300);
		assertTrue(server.requests.stream().noneMatch(r -> r.contains(PortalServer.ADS)));
	}

	@Test
	public void unansweredAdServerShowsNothing() throws Exception {
		AdsSetting.setMainServerURL(ctx, server.url("/missing"));
		AdBanner banner = show(new AdBanner(host()));
		assertTrue(StandIn.waitFor(() -> server.requests.size() == 1));
		// The pause and the idle let the failed answer come back to the main thread before the
		// checks run.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// No child and no stored ads: a failed fetch leaves nothing behind.
		assertEquals(0, banner.getChildCount());
		assertEquals(0, new AdsDAO(ctx).getAll().size());
	}
}
