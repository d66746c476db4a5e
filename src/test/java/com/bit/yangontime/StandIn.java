package com.bit.yangontime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bit.ads.util.AdsSetting;
import com.bit.yangontime.util.Pref_;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

/**
 * Starts the portal stand-in and points every link setting at it, and waits on the main looper.
 * A test that extends it has the stand-in running as server.
 */
public class StandIn {

	protected PortalServer server;

	@Before
	public void startStandIn() throws Exception {
		// Runs before each test, so every test gets its own server with all links pointed at it.
		server = start();
	}

	@After
	public void stopStandIn() {
		server.stop();
	}

	public static PortalServer start() throws Exception {
		PortalServer server = new PortalServer();
		Context ctx = RuntimeEnvironment.getApplication();
		// Each link preference gets its own path on the same server, and the ads server setting is
		// pointed there too.
		new Pref_(ctx).edit().URL_CONFIG().put(server.url(PortalServer.CONFIG))
				.URL_NEWS_MM().put(server.url(PortalServer.NEWS_MM))
				.URL_NEWS_EN().put(server.url(PortalServer.NEWS_EN))
				.URL_CATE_MM().put(server.url(PortalServer.CATE_MM))
				.URL_CATE_EN().put(server.url(PortalServer.CATE_EN))
				.URL_MESSAGE().put(server.url(PortalServer.MESSAGE))
				.URL_ADS().put(server.url(PortalServer.ADS)).apply();
		AdsSetting.setMainServerURL(ctx, server.url(PortalServer.ADS));
		return server;
	}

	/** The manifest's LAUNCHER intent. */
	public static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bit.yangontime");
	}

	/** Creates, starts and resumes the activity that the intent names, as the system would. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Waits for the next activity that the given one starts. */
	public static Intent nextStarted(final Activity from) throws InterruptedException {
		final Intent[] next = new Intent[1];
		// The array lets the lambda keep the intent it found; getNextStartedActivity removes it
		// from the queue, so it is read only once.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Runs the main looper until done holds, for 20 s at most; returns whether it held. */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		// Uses wall-clock time rather than looper time: background threads need real time, hence
		// the 20 ms sleep between idles.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			Thread.sleep(20);
		}
		return false;
	}
}
