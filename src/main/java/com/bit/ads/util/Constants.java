/*
 * String constants for the ads code: the server endpoint, preference names and storage paths.
 */
package com.bit.ads.util;

import android.os.Environment;

public class Constants {

	public static final String URL_ADS = "http://203.0.113.10/adserver/ads/get_mobile_ads";
	public static final String PREF_ADS = "ads_link";
	public static final String CACHEDIR = "/data/ads";
	/**
	 * This is computed once, at class load, from the external storage root plus CACHEDIR.
	 */
	public static final String BASEDIR = Environment.getExternalStorageDirectory()+CACHEDIR;

	public static final String DB_NAME = "ads.db";
	public static final String SHARED_PRED = "ads";

	public static final String DB_PATH = "/mnt/sdcard/";

}
