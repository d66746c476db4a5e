/*
 * Shows a swipeable pager of news stories of the "type" extra, read from the table chosen by the
 * LAN preference, optionally limited to highlighted stories and opened at the "current" position.
 * onCreate sets up the custom action bar, the shared ImageLoader and the data context; the
 * @AfterViews method after() runs once the layout is set and reads dataContext, so onCreate must
 * build it first. after() fills either listMm or listEn, never both in one call, and hands that
 * list to the matching pager adapter. The share button sends the shown story's url, or a fixed
 * fallback address when no url is available.
 */
package com.bit.yangontime.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.bit.yangontime.R;
import com.bit.yangontime.applicationdatacontext.ApplicationDataContext;
import com.bit.yangontime.objects.NewsENEntity;
import com.bit.yangontime.objects.NewsMMEntity;
import com.bit.yangontime.util.Pref_;
import com.bit.yangontime.util.Util;
import com.desandroid.framework.ada.exceptions.AdaFrameworkException;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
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

import java.io.File;
import java.util.List;

@SuppressLint("ShowToast")
@EActivity(R.layout.detail_layout)
public class DetailPage extends SherlockActivity{
	
	@Pref
	Pref_ pref;
	
	@ViewById
	ViewPager viewpager;
	
	/**
	 * Page to open at; passed to setCurrentItem, which ViewPager clamps to the adapter's page
	 * range.
	 */
	@Extra("current")
	int current;

	/**
	 * Bound to the type=? placeholder in each of the four queries in after().
	 */
	@Extra("type")
	String type;
	
	/**
	 * Only the value 1 restricts the query to highlighted stories; any other value shows all
	 * stories of the type.
	 */
	@Extra("highlight")
	int highlight;
	
	private ApplicationDataContext dataContext;
	/**
	 * after() fills only one of listMm and listEn; the other stays null, which the share handlers
	 * test before indexing.
	 */
	private List<NewsMMEntity> listMm;
	private List<NewsENEntity> listEn;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	@SuppressLint({ "ShowToast", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(R.layout.custom_action_bar_detail);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		
		// getInstance returns a shared loader; init gives it a disc cache in the app's own cache
		// directory, a weak memory cache, five download threads and connect and read timeouts of
		// 120*1000 ms, that is 120 seconds.
		imageLoader = ImageLoader.getInstance();
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),"/data/data/com.bit.yangontime/image");
		 
		// denyCacheImageMultipleSizesInMemory keeps one decoded size per image in memory instead
		// of one per target view size.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		     .memoryCache(new WeakMemoryCache())
		     .denyCacheImageMultipleSizesInMemory()
		     .discCache(new UnlimitedDiscCache(cacheDir))
		     .threadPoolSize(5)
		     .imageDownloader(new URLConnectionImageDownloader(120*1000, 120*1000))
		     .enableLogging()
		     .build();
		
		imageLoader.init(config);

		// Only DetailPagerMM passes these options; DetailPagerEN calls displayImage without them.
		// RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT decodes large images
		// subsampled by an integer factor.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.ic_launcher)
		.resetViewBeforeLoading()
		.cacheOnDisc()
		.cacheInMemory()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		
		
        try {
			dataContext=new ApplicationDataContext(this);
		} catch (AdaFrameworkException e) {
			e.printStackTrace();
		}
        
    }
	
	
	@AfterViews
	void after(){
		// A highlight of 1 adds highlight=1 to the WHERE clause; all four queries sort by order_id
		// descending, so "current" counts positions in that order.
		if(highlight==1){
			// The comparison ignores case: "myan" in any case reads the MM set and any other value
			// reads the EN set.
			if(pref.LAN().get().equalsIgnoreCase("myan")){
				try {
					listMm=dataContext.newsMMEntitySet.search(false, "type=? and highlight=1", new String[] { String.valueOf(type) },"order_id desc", null, null, null, null);
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				viewpager.setAdapter(new DetailPagerMM(listMm));
				viewpager.setCurrentItem(current);
			}else{
				try {
					listEn=dataContext.newsENEntitySet.search(false, "type=? and highlight=1", new String[] { String.valueOf(type) },"order_id desc", null, null, null, null);
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				viewpager.setAdapter(new DetailPagerEN(listEn));
				viewpager.setCurrentItem(current);
			}
			ImageView share = (ImageView) findViewById(R.id.btnShare);
			share.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					
					// The page index is read at tap time, so it follows the user's swipes rather
					// than the page first opened.
					int current = viewpager.getCurrentItem();
					Log.e("url", current+"current");
					// listMm is tried before listEn; since after() filled only one, the non-null
					// list decides. A missing or empty url, or an index past the list end, shares
					// the fallback address.
					if(listMm != null && current < listMm.size() &&(listMm.get(current).url != null && !listMm.get(current).url.equalsIgnoreCase(""))){
						intent.putExtra(Intent.EXTRA_TEXT, listMm.get(current).url);
						startActivity(Intent.createChooser(intent, "Share news...."));
					}else if(listEn != null && current < listEn.size() &&(listEn.get(current).url != null && !listEn.get(current).url.equalsIgnoreCase(""))){
						intent.putExtra(Intent.EXTRA_TEXT, listEn.get(current).url);
						startActivity(Intent.createChooser(intent, "Share news...."));
					}else{
						intent.putExtra(Intent.EXTRA_TEXT, "http://newsportal.example/");
						startActivity(Intent.createChooser(intent, "Share news...."));
					}
					
				}
			});
		}else{
			if(pref.LAN().get().equalsIgnoreCase("myan")){
				try {
					listMm=dataContext.newsMMEntitySet.search(false, "type=?", new String[] { String.valueOf(type) },"order_id desc", null, null, null, null);
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				viewpager.setAdapter(new DetailPagerMM(listMm));
				viewpager.setCurrentItem(current);
			}else{
				try {
					listEn=dataContext.newsENEntitySet.search(false, "type=?", new String[] { String.valueOf(type) },"order_id desc", null, null, null, null);
				} catch (AdaFrameworkException e) {
					e.printStackTrace();
				}
				viewpager.setAdapter(new DetailPagerEN(listEn));
				viewpager.setCurrentItem(current);
			}
			
			ImageView share = (ImageView) findViewById(R.id.btnShare);
			share.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					
					int current = viewpager.getCurrentItem();
					Log.e("url", current+"current");
					// This handler picks the list by re-reading the language preference at tap
					// time; the url rule matches the highlight branch.
					if(pref.LAN().get().equalsIgnoreCase("myan")){
						if(listMm != null && current < listMm.size() && listMm.get(current).url != null && !listMm.get(current).url.equalsIgnoreCase("")){
							intent.putExtra(Intent.EXTRA_TEXT, listMm.get(current).url);
							startActivity(Intent.createChooser(intent, "Share news...."));
						}else{
							intent.putExtra(Intent.EXTRA_TEXT, "http://newsportal.example/");
							startActivity(Intent.createChooser(intent, "Share news...."));
						}
						
					}else{
						if(listEn != null && current < listEn.size() && listEn.get(current).url != null && !listEn.get(current).url.equalsIgnoreCase("")){
							intent.putExtra(Intent.EXTRA_TEXT, listEn.get(current).url);
							startActivity(Intent.createChooser(intent, "Share news...."));
						}else{
							intent.putExtra(Intent.EXTRA_TEXT, "http://newsportal.example/");
							startActivity(Intent.createChooser(intent, "Share news...."));
						}
					}
				}
			});
		}
	}
	
	/**
	 * Builds each page from viewpager_detail_item with the title and body in the Util.mm typeface,
	 * loading the story image asynchronously with the shared options, or a default thumbnail when
	 * image is null or empty.
	 */
	private class DetailPagerMM extends PagerAdapter{
		
		private List<NewsMMEntity> list;

		public DetailPagerMM(List<NewsMMEntity> listMm) {
			list=listMm;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			NewsMMEntity obj=list.get(position);
			View layout=mInflater.inflate(R.layout.viewpager_detail_item, null);
			TextView title=(TextView) layout.findViewById(R.id.txtDetailTitle);
			title.setTypeface(Util.mm(getApplicationContext()));
			TextView des=(TextView) layout.findViewById(R.id.txtDetailDetail);
			ImageView iv=(ImageView) layout.findViewById(R.id.imgDetail);
			des.setTypeface(Util.mm(getApplicationContext()));
			if(obj.image==null || obj.image.equalsIgnoreCase("")){
				iv.setImageResource(R.drawable.default_thumb);
			}else{
				
				imageLoader.displayImage(obj.image, iv, options);
			}
			title.setText(list.get(position).title);
			des.setText(list.get(position).body_text);
			((ViewPager) container).addView(layout, 0);
			return layout;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return (list==null)?0:list.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null saves no adapter state, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
		
	}

	/**
	 * Same page layout as DetailPagerMM but with the layout's default typefaces, images loaded
	 * without the display options, and each page clickable.
	 */
	private class DetailPagerEN extends PagerAdapter{
		
		private List<NewsENEntity> list;

		public DetailPagerEN(List<NewsENEntity> listEn) {
			list=listEn;
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout=mInflater.inflate(R.layout.viewpager_detail_item, null);
			TextView title=(TextView) layout.findViewById(R.id.txtDetailTitle);
			TextView des=(TextView) layout.findViewById(R.id.txtDetailDetail);
			ImageView img=(ImageView) layout.findViewById(R.id.imgDetail);
			
			if(list.get(position).image==null || list.get(position).image.equalsIgnoreCase("")){
				img.setImageResource(R.drawable.default_thumb);
			}else{
				
				imageLoader.displayImage(list.get(position).image, img);
			}
			title.setText(list.get(position).title);
			des.setText(list.get(position).body_text);
			((ViewPager) container).addView(layout, 0);
			// The intent carries no flags, so each tap stacks another DetailPage on top of this
			// one.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The new DetailPage opens at this story, in the same type and highlight list.
					Intent it = new Intent(getApplicationContext(), DetailPage_.class);
					it.putExtra("current", position);
					it.putExtra("type", type);
					it.putExtra("highlight", highlight);
					startActivity(it);
				}
			});
			return layout;
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			return (list==null)?0:list.size();
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null saves no adapter state, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
			
		}
		
	}
	
}
