/*
 * Shows the splash layout, then decides from timestamps in Pref_ whether to refresh remote
 * configuration and whether to fetch a server message, and opens MainActivity_ after a fixed
 * delay. A config refresh runs on a background thread: it posts the device JSON from Util.central
 * to the stored config URL and writes the XML reply back into the same preferences, including the
 * URLs and intervals that later runs read. A message fetch queues a Volley GET whose listener
 * posts a notification and stamps the message time. onCreate must create the request queue and
 * notification manager before after() triggers these fetches.
 */
package com.bit.yangontime.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bit.ads.util.HTTPPost;
import com.bit.ads.util.NetworkListener;
import com.bit.yangontime.R;
import com.bit.yangontime.applicationdatacontext.ApplicationDataContext;
import com.bit.yangontime.util.Constants;
import com.bit.yangontime.util.Pref_;
import com.bit.yangontime.util.Util;
import com.bit.yangontime.util.XMLParser;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.NoTitle;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@EActivity(R.layout.activity_splash)
@NoTitle
public class Splash extends SherlockActivity {
	/**
	 * Assigned in after() before getConfig is called, because the background getLinks uses it.
	 */
	HTTPPost post;
	private RequestQueue mRequestQueue;
	private NotificationManager nm;
	/**
	 * Holds every URL, interval and last-update timestamp that decides what this screen fetches.
	 */
	@Pref Pref_ pref;
	private ApplicationDataContext dataContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get a RequestQueue
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@AfterViews
	void after(){
		// Must be set before getConfig starts, or getLinks would hit a null field on the
		// background thread.
		post= new HTTPPost();
		// Both sides are milliseconds: on first launch latestUpdateTime is 0, so the difference is
		// the whole current time and a fetch always runs; with the default interval 86400 a later
		// launch refetches once more than 86,400 ms have passed.
		if(System.currentTimeMillis() - pref.latestUpdateTime().get() > pref.config_interval().get()){
			getConfig();
		}
		// Same test as above, but against the separate message timestamp and interval.
		if(System.currentTimeMillis() - pref.messageLatestUpdateTime().get() > pref.message_interval().get()){
			getMessage();
		}
		// The delay runs on its own thread and does not wait for the config or message fetch,
		// which may still be running after the splash finishes.
		Thread splashTread = new Thread() {
            @Override 
            public void run() {
                try {
                    Thread.sleep(Constants.SPLASH_WAIT_MILLISEC);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
	                    Intent it = new Intent(getApplicationContext(), MainActivity_.class);
						// MainActivity_ receives type "local" and index 0, the same type the
						// fallback notification uses.
						it.putExtra("type", "local");
						it.putExtra("index", 0);
	                    startActivity(it);
                    // Finishing keeps Back from returning to the splash.
                    finish();
                }
            }
		};
		splashTread.start();
	}
	
	@Background
	public void getConfig(){
		// When offline nothing is stored, so the old timestamp makes the next launch try again.
		if(NetworkListener.isOnline(getApplicationContext())){
			String result = getLinks();
			// Stamped before parsing, so a null or unparsable reply still postpones the next
			// attempt by a full interval.
			pref.latestUpdateTime().put(System.currentTimeMillis());
			parseXML(result);
		}
	}
	
	@Background
	public void getMessage(){
		// platform=2 matches the android code that Util.central sends.
		String url = pref.URL_MESSAGE().get()+"?platform=2&version=0";
		Log.e("url", url);
		JsonObjectRequest mrequest = new JsonObjectRequest(Method.GET, url, null, new MyResponseListener(), new MyErrorListener());
		// Each attempt may take 5 * 60 * 1000 = 300,000 ms before Volley retries with its default
		// count and backoff.
		mrequest.setRetryPolicy(new DefaultRetryPolicy(
				 5 * 60 * 1000,
				 DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			     DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 mRequestQueue.add(mrequest);
	}
	
	/**
	 * Returns null when sendJSON throws; parseXML is still called with that value.
	 */
	public String getLinks(){
		String result = null;
		try {
			result = post.sendJSON(Util.central(getApplicationContext()), pref.URL_CONFIG().get());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public void parseXML(String xml){
		XMLParser parse = new XMLParser();
		// A null document means no preferences change.
		Document doc = parse.getDomElement(xml); // getting DOM element
		if (doc == null)
			return;
		NodeList nl = doc.getElementsByTagName("config");
		// Every config element overwrites the same keys, so the last one wins.
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
		// The config URL itself is replaced, so the next getLinks posts to the address the server
		// gave.
		pref.URL_CONFIG().put(parse.getValue(e, "config_link"));
		pref.URL_NEWS_MM().put(parse.getValue(e, "news_link_mm"));
		pref.URL_NEWS_EN().put(parse.getValue(e, "news_link_eng"));
		pref.URL_CATE_MM().put(parse.getValue(e, "main_category_link_mm"));
		pref.URL_CATE_EN().put(parse.getValue(e, "main_category_link_eng"));
		pref.URL_MESSAGE().put(parse.getValue(e, "message_link"));
		pref.URL_ADS().put(parse.getValue(e, "adv_link"));
		// A missing or non-numeric interval makes Long.parseLong throw NumberFormatException after
		// the seven URLs are already written.
		pref.config_interval().put(Long.parseLong(parse.getValue(e, "config_interval")));
		pref.message_interval().put(Long.parseLong(parse.getValue(e, "message_interval")));
		}
	}
	
	class MyResponseListener implements Response.Listener<JSONObject>{
		private JSONObject jsonObj, node;
		private String lan;
		@Override
		public void onResponse(JSONObject response) {
			try {
				// Only the first entry of "nodes" is used; a missing array, entry or key throws
				// JSONException, so no notification is posted.
				jsonObj = response.getJSONArray("nodes").getJSONObject(0);
				Log.e("jsonobj", jsonObj.toString());
                node = jsonObj.getJSONObject("node");
                String message = node.getString("message");
                String link = 
                node.getString("link");
                // An http link opens in a viewer through ACTION_VIEW; any other link opens
                // MainActivity_ instead.
                if(link != null && link.startsWith("http")){
                	Notification notification = new Notification(R.drawable.ic_launcher, message,
		            System.currentTimeMillis() );
		            // Auto-cancel removes the notification once it is tapped.
		            notification.flags = Notification.FLAG_AUTO_CANCEL;
		            Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
		            notificationIntent.setData(Uri.parse(link));
                	// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent
                	// for the same target.
                	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		            notification.setLatestEventInfo(getApplicationContext(), "Metro News",message, contentIntent);
		            // Id 10 is shared by both branches, so a new message replaces the previous
		            // notification.
		            nm.notify(10, notification);
                }else{
                	Notification notification = new Notification(R.drawable.ic_launcher, message,
		            System.currentTimeMillis() );
		            notification.flags = Notification.FLAG_AUTO_CANCEL;
		            Intent notificationIntent = new Intent(getApplicationContext(), MainActivity_.class);
		            notificationIntent.putExtra("type", "local");
                	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		            notification.setLatestEventInfo(getApplicationContext(), "Metro News",message, contentIntent);
		            nm.notify(10, notification);
                }
                } catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Stamped after the try, so malformed JSON still counts as a fetch, while a Volley
			// error never reaches here and is retried on the next launch.
			pref.messageLatestUpdateTime().put(System.currentTimeMillis());
		}
	}
	/**
	 * Ignores errors and leaves messageLatestUpdateTime unchanged.
	 */
	class MyErrorListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}
}
