/*
 * Shows a list of news rows and a swipeable pager of highlighted rows for the news type passed in
 * as an extra, and refreshes both from JSON endpoints. onCreate builds the Volley queue and data
 * context, then queues a category request and a news request from background methods; after()
 * fills the list, the pager and the ads banner from rows already stored. The LAN preference
 * chooses, at every step, between the MM and EN entity sets, URLs and counters. Category responses
 * store rows, raise the MAXmm or MAXen counter and redraw the menu. News responses store parsed
 * nodes and then call updateList, which runs the queries again and replaces both adapters on the
 * UI thread.
 */
package com.bit.yangontime.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bit.ads.AdBanner;
import com.bit.yangontime.BaseslidingActivity;
import com.bit.yangontime.R;
import com.bit.yangontime.applicationdatacontext.ApplicationDataContext;
import com.bit.yangontime.objects.CategoryENEntity;
import com.bit.yangontime.objects.CategoryMMEntity;
import com.bit.yangontime.objects.NewsENEntity;
import com.bit.yangontime.objects.NewsMMEntity;
import com.bit.yangontime.util.Pref_;
import com.bit.yangontime.util.Util;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.sharedpreferences.Pref;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.URLConnectionImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is bound through the annotation, and the generated subclass injects the views,
 * preferences and extras below; the Setting_ and DetailPage_ screens started here are such
 * generated classes too.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseslidingActivity {
	@ViewById
	AdBanner adBanner1;
	@ViewById
	ListView listview;
	@ViewById
	ViewPager viewpager;
	@ViewById
	CirclePageIndicator indicator;
	@Pref
	Pref_ pref;
	@ViewById
	Button btnSetting;
	/**
	 * News type used as the filter in every local query, as a parameter in the news URL and as the
	 * prefix of each stored nid.
	 */
	@Extra("type")
	String type;
	/**
	 * Passed unchanged to init_menu both after view binding and on each menu refresh.
	 */
	@Extra("index")
	int index;
	/**
	 * Hold the latest query results; only the pair for the current language is ever filled, and
	 * they stay null if a search throws.
	 */
	private List<NewsMMEntity> mmNewsList;
	private List<NewsENEntity> enNewsList;
	private List<NewsMMEntity> mmNewsListHighlight;
	private List<NewsENEntity> enNewsListHighlight;
	private ImageLoader imageLoader;
	/**
	 * Created in onCreate and stopped in onDestroy; every request this screen sends goes through
	 * it.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Built in after(); the MM pager and the EN list pass these options, while the MM list calls
	 * displayImage without them.
	 */
	private DisplayImageOptions options;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.activity_background);
		// The queue must exist before getCategories and getDetail add requests to it.
		mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		// A failure here is only printed, and execution still goes on to queue both requests.
		try {
			dataContext = new ApplicationDataContext(this);
		} catch (AdaFrameworkException e1) {
			e1.printStackTrace();
		}
		// Both methods run on a background thread and return at once; their responses later redraw
		// the menu and the list.
		getCategories();
		getDetail();

	}

	@AfterViews
	void after() {
		// Configures the shared singleton: weak references in memory, an unlimited disk cache in
		// the named directory, five loader threads and a 120000 ms connect and read timeout.
		imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "/data/data/com.bit.yangontime/image");
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).memoryCache(new WeakMemoryCache())
				.denyCacheImageMultipleSizesInMemory()
				.discCache(new UnlimitedDiscCache(cacheDir))
				.threadPoolSize(5)
				.imageDownloader(new URLConnectionImageDownloader(120000, 120000))
				.enableLogging().build();
		imageLoader.init(config);
		// RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and the stub drawable
		// shows while an image loads.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher).resetViewBeforeLoading()
				.cacheOnDisc().cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Any LAN value equal to "myan" ignoring case reads the MM set; every other value,
		// including an empty one, reads the EN set.
		if (pref.LAN().get().equalsIgnoreCase("myan")) {
			try {
				// Rows of this type sorted by order_id descending, so the largest nid comes first;
				// the list positions sent to the detail page follow this order.
				mmNewsList = dataContext.newsMMEntitySet.search(false,
						"type=?", new String[] { type }, "order_id desc", null,
						null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			// If the search threw, the list is still null and the adapter reports zero rows.
			listview.setAdapter(new NewsListMMAdapter(mmNewsList));
		} else

		{
			try {
				enNewsList = dataContext.newsENEntitySet.search(false,
						"type=?", new String[] { type }, "order_id desc", null,
						null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			listview.setAdapter(new NewsListENAdapter(enNewsList));
		}
		// The same filter plus highlight=1; a null or empty result shows a placeholder background
		// and leaves the indicator unbound.
		if (pref.LAN().get().equalsIgnoreCase("myan")) {
			try {
				mmNewsListHighlight = dataContext.newsMMEntitySet.search(false,
						"type=? and highlight=1", new String[] { type },
						"order_id desc", null, null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			if (mmNewsListHighlight == null||mmNewsListHighlight.size()==0){
				viewpager.setBackgroundResource(R.drawable.default_thumb);
			}else{
			viewpager.setAdapter(new NewsViewMMAdapter(mmNewsListHighlight));
			// The indicator starts on the first page.
			indicator.setViewPager(viewpager, 0);
			}
		} else {
			try {
				enNewsListHighlight = dataContext.newsENEntitySet.search(false,
						"type=? and highlight=1", new String[] { type },
						"order_id desc", null, null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			if (enNewsListHighlight == null||enNewsListHighlight.size()==0){
				viewpager.setBackgroundResource(R.drawable.default_thumb);
			}else{
			viewpager.setAdapter(new NewsViewENAdapter(enNewsListHighlight));
			indicator.setViewPager(viewpager, 0);
			}
		}
		// The banner's server comes from the URL_ADS preference.
		adBanner1.setServerURL(pref.URL_ADS().get());
		init_menu(index, pref.LAN().get());
	}

	/**
	 * Runs on the UI thread because it is called from network listeners; it redraws only the menu.
	 */
	@UiThread
	void updateUI() {
		init_menu(index, pref.LAN().get());
	}

	/**
	 * Repeats the queries of after() so rows just saved by the news listener appear; new adapters
	 * replace the old ones instead of notifying them.
	 */
	@UiThread
	void updateList() {
		if (pref.LAN().get().equalsIgnoreCase("myan")) {
			try {
				mmNewsList = dataContext.newsMMEntitySet.search(false,
						"type=?", new String[] { type }, "order_id desc", null,
						null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			listview.setAdapter(new NewsListMMAdapter(mmNewsList));
		} else

		{
			try {
				enNewsList = dataContext.newsENEntitySet.search(false,
						"type=?", new String[] { type }, "order_id desc", null,
						null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			listview.setAdapter(new NewsListENAdapter(enNewsList));
		}
		if (pref.LAN().get().equalsIgnoreCase("myan")) {
			try {
				mmNewsListHighlight = dataContext.newsMMEntitySet.search(false,
						"type=? and highlight=1", new String[] { type },
						"order_id desc", null, null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			if (mmNewsListHighlight == null||mmNewsListHighlight.size()==0){
				viewpager.setBackgroundResource(R.drawable.default_thumb);
			}else{
			viewpager.setAdapter(new NewsViewMMAdapter(mmNewsListHighlight));
			indicator.setViewPager(viewpager, 0);
			}
		} else {
			try {
				enNewsListHighlight = dataContext.newsENEntitySet.search(false,
						"type=? and highlight=1", new String[] { type },
						"order_id desc", null, null, null, null);
			} catch (AdaFrameworkException e) {
				e.printStackTrace();
			}
			if (enNewsListHighlight == null||enNewsListHighlight.size()==0){
				viewpager.setBackgroundResource(R.drawable.default_thumb);
			}else{
			viewpager.setAdapter(new NewsViewENAdapter(enNewsListHighlight));
			indicator.setViewPager(viewpager, 0);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dispatchers so that requests still queued are not sent after the screen is
		// gone.
		mRequestQueue.stop();
	}

	@Click
	void btnSetting() {
		// Finishing removes this screen from the back stack, so returning from settings does not
		// land here.
		startActivity(new Intent(getApplicationContext(), Setting_.class));
		finish();
	}

	/**
	 * Builds one pager page per highlighted MM row on demand; each page view is also the key
	 * object, which destroyItem removes again.
	 */
	private class NewsViewMMAdapter extends PagerAdapter {
		private List<NewsMMEntity> list;

		public NewsViewMMAdapter(List<NewsMMEntity> mmNewsList) {
			list = mmNewsList;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the whole test.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			LayoutInflater jInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, then added at index 0; the pager places children by page
			// position, not by child index.
			View layout = jInflater.inflate(R.layout.viewpager_item, null);
			ImageView image = (ImageView) layout
					.findViewById(R.id.viewpagerImage);
			TextView tvtitle = (TextView) layout
					.findViewById(R.id.viewpagerTextview);
			tvtitle.setText(list.get(position).title);
			tvtitle.setTypeface(Util.mm(getApplicationContext()));
			// Pages show the full image field, not the thumbnail.
			imageLoader.displayImage(list.get(position).image,image,options);

			((ViewPager) container).addView(layout, 0);
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(),
							DetailPage_.class);
					// The position counts within the highlight list; the highlight extra of 1 lets
					// the receiver tell these taps from list taps, which omit it.
					it.putExtra("current", position);
					it.putExtra("type", type);
					it.putExtra("highlight", 1);
					startActivity(it);
				}
			});
			return layout;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Same page flow as the MM pager, but each page sets only the title, with no image and the
	 * default typeface.
	 */
	private class NewsViewENAdapter extends PagerAdapter {
		private List<NewsENEntity> list;

		public NewsViewENAdapter(List<NewsENEntity> enNewsList) {
			list = enNewsList;
		}

		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			LayoutInflater jInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = jInflater.inflate(R.layout.viewpager_item, null);
			TextView tvtitle = (TextView) layout
					.findViewById(R.id.viewpagerTextview);
			tvtitle.setText(list.get(position).title);
			((ViewPager) container).addView(layout, 0);
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(),
							DetailPage_.class);
					it.putExtra("current", position);
					it.putExtra("type", type);
					it.putExtra("highlight", 1);
					startActivity(it);
				}
			});
			return layout;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Rows for the MM list; getItem and getItemId return null and 0, so clicks rely only on the
	 * captured position.
	 */
	private class NewsListMMAdapter extends BaseAdapter {
		class Holder {

			TextView title;
			TextView summery;
			ImageView thumb;

		}

		private List<NewsMMEntity> list;

		public NewsListMMAdapter(List<NewsMMEntity> mmNewsList) {
			list = mmNewsList;
		}

		public int getCount() {

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated only when there is no view to recycle; the holder tag saves
			// repeated view lookups on recycled rows.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.list_view_item, null);
				holder = new Holder();
				holder.title = (TextView) convertView
						.findViewById(R.id.listItemTitle);
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.imgThumb);
				holder.summery = (TextView) convertView
						.findViewById(R.id.txtSummery);
				holder.title.setTypeface(Util.mm(getApplicationContext()));
				holder.summery.setTypeface(Util.mm(getApplicationContext()));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			NewsMMEntity mc = list.get(position);
			// Every branch sets the thumbnail, so a recycled row never keeps the previous row's
			// image; a null or empty thumbnail shows the launcher icon.
			if (mc.thumbnail_image != null&& !(mc.thumbnail_image.equalsIgnoreCase(""))) {
				imageLoader.displayImage(mc.thumbnail_image, holder.thumb);
			} else
				holder.thumb.setImageResource(R.drawable.ic_launcher);
			// org.json's getString turns a JSON null into the text "null", so that text is treated
			// as a missing summary.
			if( mc.summary_text!= null && !mc.summary_text.equalsIgnoreCase("null"))
				holder.summery.setText(mc.summary_text);
			else
				holder.summery.setText("");
			holder.title.setTypeface(Util.mm(getApplicationContext()));
			holder.title.setText(mc.title);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(),
							DetailPage_.class);
					it.putExtra("type", type);
					// Position in the full list, sorted the same way as the query in after().
					it.putExtra("current", position);
					// Needed because the intent is started with the application context in mind;
					// the flag puts the detail screen in a new task if none fits.
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}

			});

			return convertView;
		}

	}

	/**
	 * Rows for the EN list, following the same recycling and click flow as the MM list adapter.
	 */
	private class NewsListENAdapter extends BaseAdapter {
		private List<NewsENEntity> list;

		public NewsListENAdapter(List<NewsENEntity> enNewsList) {
			list = enNewsList;
		}

		public int getCount() {

			return list == null ? 0 : list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.list_view_item, null);
				holder = new ViewHolder();

				holder.title = (TextView) convertView
						.findViewById(R.id.listItemTitle);
				holder.thumb = (ImageView) convertView
						.findViewById(R.id.imgThumb);
				holder.summery = (TextView) convertView
						.findViewById(R.id.txtSummery);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NewsENEntity mc = list.get(position);
			if (mc.summary_text != null && !mc.summary_text.equalsIgnoreCase("null")) {
				holder.summery.setText(mc.summary_text);
			} else
				holder.summery.setText("");
			// With no thumbnail the image is cleared, so a recycled row shows nothing rather than
			// a stale picture.
			if (mc.thumbnail_image != null&& !(mc.thumbnail_image.equalsIgnoreCase(""))) {
				imageLoader.displayImage(mc.thumbnail_image, holder.thumb, options);
			} else
				holder.thumb.setImageDrawable(null);

			// The MM typeface is also applied to EN titles, while EN summaries keep the layout's
			// default typeface.
			holder.title.setTypeface(Util.mm(getApplicationContext()));
			holder.title.setText(mc.title);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(getApplicationContext(),
							DetailPage_.class);
					it.putExtra("current", position);
					it.putExtra("type", type);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				}

			});

			return convertView;
		}

		private class ViewHolder {
			TextView title;
			TextView summery;
			ImageView thumb;
		}

	}

	@Background
	void getCategories() {
		// Compared with equals, unlike the case-insensitive checks in after() and updateList.
		if(pref.LAN().get().equals("myan")){
		JsonObjectRequest mrequest = new JsonObjectRequest(Method.GET,
				pref.URL_CATE_MM().get(), null, new MyResponseListener(pref
						.LAN().get()), new MyErrorListener());
		// 300000 ms timeout with Volley's default retry count and backoff multiplier.
		mrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mrequest);
		}else{
			JsonObjectRequest mrequest = new JsonObjectRequest(Method.GET,
					pref.URL_CATE_EN().get(), null, new MyResponseListener(pref
							.LAN().get()), new MyErrorListener());
			mrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(mrequest);
		}
	}

	@Background
	void getDetail() {	
		if (pref.LAN().get().equals("myan")) {
			// For example, type "a" and MAXmm 25 give URL_NEWS_MM followed by "?type=a&nid=25";
			// the counter is read when this runs, so only raises stored earlier count.
			String url = pref.URL_NEWS_MM().get() + "?type=" + type + "&nid="+ pref.MAXmm().get();
			JsonObjectRequest mrequest = new JsonObjectRequest(Method.GET, url,
				null, new MyDetailResponseListener(pref.LAN().get()),
				new MyDetailErrorListener());
			mrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(mrequest);
		} else {
			String url = pref.URL_NEWS_EN().get() + "?type=" + type + "&nid="
					+ pref.MAXen().get();
			JsonObjectRequest mrequest = new JsonObjectRequest(Method.GET, url,
					null, new MyDetailResponseListener(pref.LAN().get()),
					new MyDetailErrorListener());
			mrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(mrequest);
		}
	}

	/**
	 * A failed news fetch does nothing, so the list keeps showing the rows already stored.
	 */
	class MyDetailErrorListener implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {

		}
	}

	/**
	 * Parses the "nodes" array, where each entry wraps its fields in a "node" object, into
	 * entities of the language chosen at request time.
	 */
	class MyDetailResponseListener implements Response.Listener<JSONObject> {
		private JSONObject jsonObj;
		private JSONObject node;
		private String lan;

		public MyDetailResponseListener(String lan) {
			this.lan = lan;
		}

		@Override
		public void onResponse(JSONObject response) {
			if (lan.equals("myan")) {
				NewsMMEntity entity;
				try {
					JSONArray jsonArray = response.getJSONArray("nodes");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObj = jsonArray.getJSONObject(i);
						node = jsonObj.getJSONObject("node");
						entity = new NewsMMEntity();

						entity.type = type;
						// order_id keeps the bare number for sorting; nid "42" with type "a" gives
						// order_id 42 and nid "a42". A non-numeric nid throws
						// NumberFormatException, which neither catch clause handles.
						entity.order_id = Integer.parseInt(node
								.getString("nid"));
						// the stored nid is prefixed with the news type
						entity.nid = type + node.getInt("nid");
						entity.title = node.getString("title");
						entity.author = node.getString("author");
						entity.body_text = node.getString("body_text");
						entity.date = node.getString("date");
						entity.highlight = node.getInt("highlight");
						entity.image = node.getString("image");
						entity.summary_text = node.getString("summary_text");
						entity.thumbnail_image = node
								.getString("thumbnail_image");
						entity.url = node.getString("url");

						// Rows are added one by one and written once by save after the loop; a
						// JSONException partway skips that save.
						dataContext.newsMMEntitySet.add(entity);
					}
					dataContext.newsMMEntitySet.save();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
			} else {
				NewsENEntity entity;
				try {
					JSONArray jsonArray = response.getJSONArray("nodes");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObj = jsonArray.getJSONObject(i);
						node = jsonObj.getJSONObject("node");
						entity = new NewsENEntity();

						entity.type = type;
						entity.order_id = Integer.parseInt(node
								.getString("nid"));
						entity.nid = type + node.getInt("nid");
						entity.title = node.getString("title");
						entity.author = node.getString("author");
						entity.body_text = node.getString("body_text");
						entity.date = node.getString("date");
						entity.highlight = node.getInt("highlight");
						entity.image = node.getString("image");
						entity.summary_text = node.getString("summary_text");
						entity.thumbnail_image = node
								.getString("thumbnail_image");
						entity.url = node.getString("url");

						dataContext.newsENEntitySet.add(entity);
						// The EN branch saves after each add, so rows parsed before a
						// JSONException are already written.
						dataContext.newsENEntitySet.save();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}

			}
			// Called after success and after a caught failure alike, so the list always reflects
			// what is stored.
			updateList();
		}
	}

	/**
	 * A failed category fetch still redraws the menu from the categories already stored.
	 */
	class MyErrorListener implements Response.ErrorListener {
		@Override
		public void onErrorResponse(VolleyError error) {

			updateUI();
		}
	}

	/**
	 * Stores categories from the "nodes" array and keeps the per-language counter that getDetail
	 * sends as its nid parameter.
	 */
	class MyResponseListener implements Response.Listener<JSONObject> {
		private JSONObject jsonObj;
		private JSONObject node;
		private String lan;

		public MyResponseListener(String lan) {
			this.lan = lan;
		}

		@Override
		public void onResponse(JSONObject response) {
			if (lan.equals("myan")) {
				CategoryMMEntity entity;
				try {
					JSONArray jsonArray = response.getJSONArray("nodes");
					for (int i = 0; i < jsonArray.length(); i++) {
						entity = new CategoryMMEntity();
						jsonObj = jsonArray.getJSONObject(i);
						node = jsonObj.getJSONObject("node");

						// Stored 10 and ids 7, 12, 9 arriving in that order: only 12 is larger, so
						// the counter ends at 12.
						entity.idx = Integer.parseInt(node.getString("id"));
						// remember the highest category id seen
						if (entity.idx > pref.MAXmm().get()) {
							pref.MAXmm().put(entity.idx);
						}
						entity.name = node.getString("name");
						entity.vocabulary_id = node
								.getString("vocabulary_id");
						entity.icon = node.getString("icon");

						dataContext.categoryMMEntitySet.add(entity);
					}

					dataContext.categoryMMEntitySet.save();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				// Runs after a save or a caught failure, so the menu reflects whatever categories
				// are stored.
				updateUI();
			} else {
				CategoryENEntity entity;
				try {
					JSONArray jsonArray = response.getJSONArray("nodes");
					for (int i = 0; i < jsonArray.length(); i++) {
						entity = new CategoryENEntity();
						jsonObj = jsonArray.getJSONObject(i);
						node = jsonObj.getJSONObject("node");

						// Same counter rule as the MM branch, applied to MAXen.
						entity.idx = Integer.parseInt(node.getString("id"));
						if (entity.idx > pref.MAXen().get()) {
							pref.MAXen().put(entity.idx);
						}
						entity.name = node.getString("name");
						entity.vocabulary_id = node
								.getString("vocabulary_id");
						entity.icon = node.getString("icon");

						dataContext.categoryENEntitySet.add(entity);
					}

					dataContext.categoryENEntitySet.save();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				// As in the MM branch, the menu is redrawn even when parsing fails.
				updateUI();
			}
		}
	}

}
