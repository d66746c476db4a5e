/*
 * Saves a server URL string in the private ads preferences under PREF_ADS, using a synchronous
 * commit.
 */
package com.bit.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsSetting {

	
	
	public static final void setMainServerURL(Context mContext, String value) {
		SharedPreferences pref = mContext.getSharedPreferences(Constants.SHARED_PRED,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constants.PREF_ADS, value);
		edit.commit();
	}
}
