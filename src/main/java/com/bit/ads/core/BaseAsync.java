/*
 * Base for the package's network tasks. It prepares a JSON parser and the "ads" preferences at
 * construction, runs the subclass's doOnBackground on the worker thread only when the device is
 * online, and calls doOnPostExecute on the main thread unless the task was cancelled.
 */
package com.bit.ads.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bit.ads.db.DatabaseManager;
import com.bit.ads.util.HTTPPost;
import com.bit.ads.util.JSONParser;
import com.bit.ads.util.NetworkListener;

public abstract class BaseAsync extends AsyncTask<Void, Void, Void> {

	protected Context mContext;
	protected DatabaseManager dbm;
	protected HTTPPost post;
	protected JSONParser parse;
	protected SharedPreferences pref;
	protected SharedPreferences.Editor edit;

	public BaseAsync(Context ctx) {
		mContext = ctx;
		init();
	}

	public BaseAsync(Context ctx, DatabaseManager dbm) {
		mContext = ctx;
		this.dbm = dbm;
		init();
	}

	private void init() {
		parse = new JSONParser();
		pref = mContext.getSharedPreferences("ads", Context.MODE_PRIVATE);
		edit = pref.edit();
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			if (NetworkListener.isOnline(mContext)) {
				// post is created only here, so subclasses can use it only inside doOnBackground.
				post = new HTTPPost();
				doOnBackground();
			} else {
				catchLog("NOT Connected");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!isCancelled()) {
			doOnPostExecute();
		}
	}

	protected abstract void doOnBackground();

	protected abstract void doOnPostExecute();

	protected void catchLog(String desc) {
	}

}
