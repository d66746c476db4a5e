/*
 * Declares the app's preference keys and their defaults for AndroidAnnotations, which produces
 * Pref_ with one accessor per method and uses the method name as the key.
 */
package com.bit.yangontime.util;

import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultLong;
import com.googlecode.androidannotations.annotations.sharedpreferences.DefaultString;
import com.googlecode.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Pref {
	@DefaultString("http://config.example/cms/central2.php")
	String URL_CONFIG();
	@DefaultString("http://news.example/json/newsjson.php")
	String URL_NEWS_MM();
	@DefaultString("http://news.example/json/jsonenglish.php")
	String URL_NEWS_EN();
	@DefaultString("http://news.example/json/jsonCategory.php")
	String URL_CATE_MM();
	@DefaultString("http://news.example/json/jsonEnglishCategory.php")
	String URL_CATE_EN();
	@DefaultString("http://203.0.113.40/adserver/ads/get_mobile_ads")
	String URL_ADS();
	@DefaultString("http://192.168.0.22/message_ygt.php")
	String URL_MESSAGE();
	/**
	 * Both intervals default to 86400 through Constants; Splash compares them against millisecond
	 * differences and Splash.parseXML overwrites them from the server config.
	 */
	@DefaultLong(Constants.message_interval)
	long message_interval();
	@DefaultLong(Constants.config_interval)
	long config_interval();
	/**
	 * Zero timestamps make the first launch's elapsed-time checks exceed any interval, so both
	 * fetches run.
	 */
	@DefaultLong(0)
	long messageLatestUpdateTime();
	@DefaultLong(0)
	long latestUpdateTime();
	@DefaultLong(0)
	long MAXmm();
	@DefaultLong(0)
	long MAXen();
	/**
	 * Language code, "myan" until something stores another value.
	 */
	@DefaultString("myan")
	String LAN();

}
