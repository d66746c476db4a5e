/*
 * Static settings: the splash delay, storage paths, the app id sent in config requests, and the
 * default endpoints and refresh intervals.
 */
package com.bit.yangontime.util;

public class Constants {
	/**
	 * Not final, so code can change the delay that Splash sleeps for at runtime.
	 */
	public static int SPLASH_WAIT_MILLISEC = 1000;
	 
	public static final String SHARED_PRED = "yangontime";
	public static final String BASEDIR = "/data/data/com.bit.yangontime/image";
	public static final String CACHEDIR = "/data/yangontime";
	/**
	 * Sent as "app_id" by Util.central.
	 */
	public static final String appid = "YOUR_APP_ID";
	
	/**
	 * These link literals are separate from the defaults in Pref, so changing one does not change
	 * the other.
	 */
	public static final String message_link = "http://192.168.0.22/message_ygt.php";
	public static final String config_link = "http://config.example/cms/central2.php";
	public static final String news_mm_link = "http://news.example/json/newsjson.php";
	public static final String news_en_link = "http://news.example/json/jsonenglish.php";
	public static final String cate_mm_link = "http://news.example/json/jsonCategory.php";
	public static final String cate_en_link = "http://news.example/json/jsonEnglishCategory.php";
	public static final String ads_link = "http://203.0.113.40/adserver/ads/get_mobile_ads";
	public static final int message_interval = 60 * 60 * 24;
	public static final int config_interval = 60 * 60 * 24;
}
