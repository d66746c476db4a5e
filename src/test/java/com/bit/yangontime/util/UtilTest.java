/*
 * Checks Util's request builders and intent helpers in one Robolectric test. The device id and
 * stored username are set first, because every JSON body reads them. Compared strings also fix the
 * order in which keys are put.
 */
package com.bit.yangontime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void requestHelpersAndIntents() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The device id is read from here, so every "udid" below is expected to be "dev42".
		Settings.System.putString(app.getContentResolver(), Settings.System.ANDROID_ID, "dev42");
		// The username stored under `Constants.SHARED_PRED` becomes the "userid" of the default
		// body.
		app.getSharedPreferences(Constants.SHARED_PRED, 0).edit().putString("username", "mya").commit();

		JSONObject central = Util.central(app);
		assertEquals("YOUR_APP_ID", central.getString("app_id"));
		assertEquals("dev42", central.getString("udid"));
		assertEquals("ytp", central.getString("dp"));
		assertEquals(1, central.getInt("version"));
		assertEquals(2, central.getInt("platform"));
		// Android's JSONObject keeps insertion order, so each string also fixes the order the
		// builder puts its keys.
		assertEquals("{\"userid\":\"mya\",\"udid\":\"dev42\",\"pid\":1}", Util.defaultJSON(app).toString());
		assertEquals("{\"udid\":\"dev42\",\"pid\":1,\"userid\":\"u\",\"pass\":\"p\"}",
				Util.login("u", "p", app).toString());
		assertEquals("{\"udid\":\"dev42\",\"t\":\"strip\",\"c\":7,\"pid\":1}",
				Util.cartoons("strip", 7, app).toString());
		// The two-argument form leaves out the "c" count that the three-argument form adds.
		JSONObject cartoons = Util.cartoons("strip", app);
		assertFalse(cartoons.has("c"));
		assertEquals("dev42", Util.getUdid(app));
		// The phone number is read only after READ_PHONE_STATE is granted, so the line number
		// "0911" comes back.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("0911");
		assertEquals("0911", Util.getPhoneNumber(app));
		// `getTimeTick` is in seconds, allowed to differ from now by 1 at a second boundary.
		assertEquals(System.currentTimeMillis() / 1000, Util.getTimeTick(), 1);

		// A started activity is needed so the intents the helpers start can be read back from it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Util.PhoneCall(activity, "0912345");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// `PhoneCall` opens the dialer with a "tel:" URI rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0912345", dial.getDataString());
		Util.OpenBrowser(activity, "http://127.0.0.1/a");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/a", view.getDataString());
	}
}
