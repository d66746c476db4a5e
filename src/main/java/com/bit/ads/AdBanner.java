/*
 * Shows a rotating banner of ads inside a FrameLayout. Construction reads the XML attributes, sets
 * up the shared image loader and picks a platform id from the screen width. When online it then
 * starts GetAds and waits for its "my-event" local broadcast before loading ads from AdsDAO; when
 * offline it loads already-downloaded ads at once. Either way the ads fill a non-swipeable pager
 * that replaces the view's children, and a Handler runnable advances that pager page by page. The
 * "ads" SharedPreferences are shared with GetAds through the per-view server link key and the
 * "setting" interval.
 */
package com.bit.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bit.ads.adapter.AdsPagerAdapter;
import com.bit.ads.async.GetAds;
import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;
import com.bit.ads.util.NetworkListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public class AdBanner extends FrameLayout {
    private static final long ANIM_VIEWPAGER_DELAY = 5000;
    private NonSwipeableViewPager pager;
    private AdsDAO dao;
    private ImageView img;
    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already
     * available here; BaseAsync opens the same "ads" file, which lets GetAds read the server link
     * and write the rotation interval used below.
     */
    private SharedPreferences pref = getContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
    private SharedPreferences.Editor edit = pref.edit();
    private ArrayList<Ads> objects = new ArrayList<Ads>();
    private boolean pagerMoved = false;
    // Image Loader
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected ImageLoaderConfiguration config;
    protected File cacheDir;
    private Handler handler = new Handler();
    /**
     * Index of the page animateViewPager moved to last; it wraps back to 0 after the final ad.
     */
    private int currentPage = 0;
    private String app_id = "";
    private String type = "banner";
    /**
     * Sent to GetAds as the request priority and also used to choose which stored ads to show;
     * stays 5 unless the tier attribute sets it.
     */
    private int tier = 5;
    /**
     * init overwrites this from the screen width, so a value read from the platform_id attribute
     * is replaced before any request is built.
     */
    private int platform_id = 2;
    private BroadcastReceiver mMessageReceiver;

    /**
     * With no attributes, app_id, type and tier keep their field defaults and no server link is
     * stored for this view.
     */
    public AdBanner(Context context) {
        super(context);
        init();
    }

    public AdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes have to be read before init, because init passes app_id, type and tier
        // straight to GetAds.
        getAttribute(attrs);

        init();
    }

    public AdBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getAttribute(attrs);
        init();
    }

    private void getAttribute(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.AdBanner);

        int attr_count = a.getIndexCount();

        catchLog("Total Attribute : " + attr_count);

        // The index list holds only the attributes that have values, so any attribute left out of
        // the XML keeps its field default.
        for (int i = 0; i < attr_count; ++i) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.AdBanner_app_id:
                    app_id = a.getString(attr);
                    catchLog(a.getString(attr));
                    break;
                case R.styleable.AdBanner_type:
                    type = a.getString(attr);
                    catchLog(a.getString(attr));
                    break;
                case R.styleable.AdBanner_tier:
                    tier = a.getInt(attr, 5);
                    catchLog(a.getString(attr));
                    break;
                case R.styleable.AdBanner_server_link:
                    // Stored under a key that includes this view's id, which is the same key
                    // GetAds builds from layout_id, so each banner can point at its own server.
                    setServerURL(a.getString(attr));

                    break;
                case R.styleable.AdBanner_platform_id:
                    platform_id = a.getInt(attr, 2);
                    catchLog(a.getString(attr));
                    break;
            }
        }
        a.recycle();

    }

    private void init() {
        dao = new AdsDAO(getContext());
        img = new ImageView(getContext());
        pager = new NonSwipeableViewPager(getContext());
        pager.setPagingEnabled(false);

        // UIL
        imageLoader = ImageLoader.getInstance();
        cacheDir = StorageUtils.getOwnCacheDirectory(getContext(),
                "/data/ads");

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading()
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();

        config = new ImageLoaderConfiguration.Builder(getContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .discCache(new UnlimitedDiscCache(cacheDir))
                .discCacheFileNameGenerator(
                        new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .defaultDisplayImageOptions(options).enableLogging().build();

        imageLoader.init(config);

        // Get screen size
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int width = display.getWidth();
        int height = display.getHeight();

        catchLog("Width : " + width);
        catchLog("Height : " + height);

        // Example: a display 1080 pixels wide gives platform 3, while one 720 pixels wide gives
        // platform 2.
        if (width >= 800)
            platform_id = 3;
        else
            platform_id = 2;

        if (NetworkListener.isOnline(getContext())) {
            // getId() becomes GetAds' layout_id, which selects the server link that setServerURL
            // stored for this view.
            GetAds get_ads = new GetAds(getContext(), app_id, type, tier,
                    platform_id, getId());
            get_ads.execute();

            // Runs on the main thread after GetAds finishes. GetAds sends the broadcast even when
            // its download or parse failed, so what appears is whatever getByPriority returns for
            // this tier.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // extract our message from intent
                    String msg_for_me = intent.getStringExtra("message");
                    catchLog("Got message: " + msg_for_me);

                    objects = dao.getByPriority(tier);

                    catchLog("Total Ads : " + objects.size());

                    if (objects.size() != 0) {

                        AdsPagerAdapter adapter = new AdsPagerAdapter(
                                getContext(), objects);
                        pager.setAdapter(adapter);
                        handler.postDelayed(animateViewPager,
                                ANIM_VIEWPAGER_DELAY);

                        // Children are replaced only when at least one ad was found; with none,
                        // the view keeps whatever it showed before.
                        removeAllViews();
                        addView(pager);
                    }
                }
            };
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                    mMessageReceiver, new IntentFilter("my-event"));

        } else {
            // Offline, no request is made and there is no broadcast to wait for; only the ads
            // getDownloadedByPriority returns for this tier are shown.
            objects = dao.getDownloadedByPriority(tier);

            catchLog("Total Ads : " + objects.size());

            if (objects.size() != 0) {

                AdsPagerAdapter adapter = new AdsPagerAdapter(getContext(),
                        objects);
                pager.setAdapter(adapter);
                handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                removeAllViews();
                addView(pager);
            }
        }
    }

    // Moves to the next ad and reschedules itself with the stored interval
    private Runnable animateViewPager = new Runnable() {
        @Override
        public void run() {
            if (!pagerMoved) {
                // An empty list ends the cycle here without posting the runnable again.
                if (objects.size() == 0)
                    return;
                // Example with three ads: the pages go 0, 1, 2, then back to 0. The first step
                // comes after the fixed 5-second delay posted in init; later steps wait for the
                // "setting" value GetAds stored, or 10000 ms if none is stored.
                if (currentPage >= objects.size() - 1) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                pager.setCurrentItem(currentPage, true);
                handler.postDelayed(animateViewPager, pref
                        .getInt("setting", 10000));
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the pending runnable stops the rotation from driving a detached pager.
        // Unregistering the receiver keeps later GetAds broadcasts from reaching this view.
        handler.removeCallbacks(animateViewPager);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mMessageReceiver);
    }

    public String getServerURL() {
        // Looks up the per-view key first, then the shared "ads_link" key, then the built-in
        // default; GetAds resolves the link in the same order.
        return pref.getString("ads_link" + this.getId(), pref.getString(
                "ads_link", "http://203.0.113.10/adserver/ads/get_mobile_ads"));
    }

    public void setServerURL(String url) {

        edit.putString("ads_link" + this.getId(), url);
        // commit writes synchronously, so the link is in place before init starts GetAds, which
        // reads it.
        edit.commit();
    }

    private void catchLog(String desc) {
    }
}
