package com.bit.yangontime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bit.yangontime.ui.MainActivity_;
import com.bit.yangontime.util.Pref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensMainScreenOnLocal() throws Exception {
		Pref_ pref = new Pref_(RuntimeEnvironment.getApplication());
		pref.latestUpdateTime().put(System.currentTimeMillis());
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bit.yangontime");
		ActivityController<?> splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class), launch).setup();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("local", next.getStringExtra("type"));
		assertEquals(0, next.getIntExtra("index", -1));
	}
}
