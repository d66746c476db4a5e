/*
 * Launches the app from its LAUNCHER intent and expects the splash screen to go on to
 * MainActivity_ for category local at index 0.
 */
package com.bit.yangontime;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bit.yangontime.ui.MainActivity_;
import com.bit.yangontime.util.Pref_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashOpensMainScreenOnLocal() throws Exception {
		Pref_ pref = new Pref_(RuntimeEnvironment.getApplication());
		pref.latestUpdateTime().put(System.currentTimeMillis());
		pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		// nextStarted waits up to 20 s for the splash to start its next screen.
		Intent next = StandIn.nextStarted(StandIn.open(StandIn.launcher()));
		assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("local", next.getStringExtra("type"));
		assertEquals(0, next.getIntExtra("index", -1));
	}
}
