/*
 * Builds each ImageView page on demand and writes download and showing counts back through AdsDAO.
 * instantiateItem returns the view itself, and isViewFromObject compares against that view;
 * destroyItem removes it again.
 */
package com.bit.ads.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * One page per ad: its photo, loaded with the ImageLoader, opens its link when tapped. A loaded
 * photo marks the ad downloaded, and each ad that comes to the front counts a showing.
 */
public class AdsPagerAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * The caller's list is kept as given, so adapter positions map straight to its entries.
	 */
	private ArrayList<Ads> objects;
	private AdsDAO dao;
	/**
	 * -1 matches no position, so the first page to come to the front is always counted.
	 */
	private int shownPosition = -1;

	public AdsPagerAdapter(Context ctx, ArrayList<Ads> objects) {
		mContext = ctx;
		this.objects = objects;
		dao = new AdsDAO(ctx);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Ads obj = objects.get(position);
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(img, 0);
		ImageLoader.getInstance().displayImage(obj.photo_url, img,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// The listener holds the same Ads object as the list, so this flag is set
						// on that list entry before the entry is stored.
						obj.isDownloaded = 1;
						dao.setDownloaded(obj);
					}
				});
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(obj.link_url));
				// NEW_TASK lets the start succeed even when mContext is not an Activity.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(it);
			}
		});
		return img;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager may call this repeatedly for the same page, so a showing is counted only when
		// the front page changes. For example, front pages 0, 0, 1, 1, 0 add three showings.
		if (position != shownPosition) {
			shownPosition = position;
			Ads obj = objects.get(position);
			obj.shown++;
			dao.addShown(obj);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
