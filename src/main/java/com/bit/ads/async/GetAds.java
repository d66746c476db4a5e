/*
 * Background task that requests ads for one app, type, tier and platform, then stores the reply.
 * doOnBackground builds a JSON request, posts it to the server link taken from the "ads"
 * preferences and parses the reply into AdsDAO, saving the rotation interval as well.
 * doOnPostExecute then sends the "my-event" local broadcast that AdBanner listens for.
 */
package com.bit.ads.async;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.bit.ads.core.BaseAsync;
import com.bit.ads.db.AdsDAO;
import com.bit.ads.object.Ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAds extends BaseAsync {

    ArrayList<Ads> objects = new ArrayList<Ads>();

    String app_id;
    String type;
    int tier;
    int platform_id;
    /**
     * The AdBanner's view id; it picks which per-view server link key is read.
     */
    int layout_id;

    /**
     * This initializer runs after super(ctx), so mContext is already set when the DAO is created.
     */
    AdsDAO dao = new AdsDAO(mContext);

    public GetAds(Context ctx) {
        super(ctx);
    }

    public GetAds(Context ctx, String app_id, String type, int tier,
                  int platform_id, int layout_id) {
        super(ctx);
        this.app_id = app_id;
        this.type = type;
        this.tier = tier;
        this.platform_id = platform_id;
        this.layout_id = layout_id;

        catchLog("Ads ID " + this.app_id);
        catchLog("Ads Tier " + this.tier);
        catchLog("Ads Type " + this.type);
    }

    @Override
    protected void doOnBackground() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("app_id", app_id);
            jsonObj.put("img_type", type);
            jsonObj.put("priority", tier);
            jsonObj.put("platform_id", platform_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same key order as AdBanner.getServerURL: the per-view link, then the shared
        // link, then the built-in default.
        String JSONResult = post.sendJSON(jsonObj, pref.getString("ads_link"
                + layout_id, pref.getString("ads_link",
                "http://203.0.113.10/adserver/ads/get_mobile_ads")));

        catchLog("HTTP Ads result : " + JSONResult);

        try {
            parseJSON(JSONResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseJSON(String result) throws JSONException {
        JSONObject jObj = new JSONObject(result);
        // AdBanner waits this many milliseconds between page changes.
        edit.putInt("setting", parse.getInt(jObj, "setting"));
        edit.commit();
        JSONArray array_ads = parse.getJSONArray(jObj, "ads");

        // Every ad of this tier is disabled first, and each ad in the reply is then written with
        // isActive 1, so only the ads in this reply are marked active.
        dao.disableAll(tier);
        for (int i = 0; i < array_ads.length(); i++) {
            JSONObject object_ads = array_ads.getJSONObject(i);
            Ads obj = new Ads();
            obj.id = parse.getString(object_ads, "adid");
            obj.photo_url = parse.getString(object_ads, "photo");
            obj.link_url = parse.getString(object_ads, "url");
            obj.priority = parse.getInt(object_ads, "priority");
            obj.isActive = 1;
            objects.add(obj);
            dao.CRUD(obj);
        }
    }

    @Override
    protected void doOnPostExecute() {
        // Send Broadcast to notify UI
        Intent intent = new Intent("my-event");
        // Sent whether or not the request and parse succeeded, because BaseAsync catches their
        // exceptions; AdBanner reloads from the database and does not read this message.
        intent.putExtra("message", "success");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
