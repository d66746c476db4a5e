/*
 * Static helpers that build the JSON request bodies the app sends, each tagging the device with
 * the ANDROID_ID setting, plus small intent, font and time utilities. The JSON builders catch
 * every exception and print it, so a failure returns an object holding only the keys added before
 * the throw, never null.
 */
package com.bit.yangontime.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONObject;

public class Util {

	/**
	 * Loads the font from assets again on each call; each caller gets a new Typeface.
	 */
	public static Typeface mm(Context cmx){
		return Typeface.createFromAsset(cmx.getAssets(), "Zawgyi-One-20060620.ttf");
	}
	
	/**
	 * Body that Splash.getLinks posts to the config URL; if getPackageInfo throws, no key has been
	 * added yet and an empty object is returned.
	 */
	public static JSONObject central(Context cmx) {
		JSONObject js = new JSONObject();
		try {
			PackageManager pm = cmx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(cmx.getPackageName(), 0);
			int versioncode = pi.versionCode;
			String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
			js.put("app_id", Constants.appid);
			js.put("udid", udid);
			js.put("dp", "ytp");
			js.put("version", versioncode);
			// The version sent is the integer versionCode, not the version name.
			js.put("platform", 2);// 1:= iphone 2:= android
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	/**
	 * userid is read from the "yangontime" preferences key "username" and falls back to "" when
	 * absent.
	 */
	public static JSONObject defaultJSON(Context cmx) {
		JSONObject js = new JSONObject();
		try {
			String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
			js.put("userid", cmx.getSharedPreferences(Constants.SHARED_PRED, Context.MODE_PRIVATE).getString("username", ""));
			js.put("udid", udid);
			js.put("pid", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	public static JSONObject login(String username, String password, Context cmx) {
		JSONObject js = new JSONObject();
		try {
			PackageManager pm = cmx.getPackageManager();
			// The package info is discarded; the lookup only matters when it throws, which skips
			// every put below.
			pm.getPackageInfo(cmx.getPackageName(), 0);
			String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
			System.out.println("UDID =>>>>>>>>> "+udid);
			js.put("udid", udid);
			js.put("pid", 1);
			js.put("userid",username);
			js.put("pass", password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	public static String getUdid(Context cmx) {
		PackageManager pm = cmx.getPackageManager();
		try {
			pm.getPackageInfo(cmx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
		// Logs the id under tag "udid" before returning it.
		Log.i("udid", udid);
		return udid;
	}
	
	public static String getPhoneNumber(Context context){
		 TelephonyManager mTelephonyMgr = (TelephonyManager)
		 context.getSystemService(Context.TELEPHONY_SERVICE); 
		 // Returns whatever the telephony service reports, which can be null when the line number
		 // is unavailable.
		 return mTelephonyMgr.getLine1Number();
		}
	
	/**
	 * Same body as the overload below, plus the "c" key.
	 */
	public static JSONObject cartoons(String type, int charId, Context cmx) {
		JSONObject js = new JSONObject();
		try {
			PackageManager pm = cmx.getPackageManager();
			pm.getPackageInfo(cmx.getPackageName(), 0);
			String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
			js.put("udid", udid);
			js.put("t", type);
			js.put("c", charId);
			js.put("pid", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	public static JSONObject cartoons(String type, Context cmx) {
		JSONObject js = new JSONObject();
		try {
			PackageManager pm = cmx.getPackageManager();
			pm.getPackageInfo(cmx.getPackageName(), 0);
			String udid = Settings.System.getString(cmx.getContentResolver(), Settings.System.ANDROID_ID);
			js.put("udid", udid);
			js.put("t", type);
			js.put("pid", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js;
	}

	public static void PhoneCall(Context c, String number){
		   // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		   Intent call = new Intent(Intent.ACTION_DIAL);
	       call.setData(Uri.parse("tel:"+number));
	       c.startActivity(call);
	}
	public static void OpenBrowser(Context c, String link){
	    // Throws ActivityNotFoundException if nothing on the device handles the link.
	    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	    c.startActivity(browserIntent);
	}
	public static long getTimeTick(){
		// Whole seconds since the epoch, truncated: 1,500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}
}
