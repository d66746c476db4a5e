/*
 * Gives typed access to the "Pref" preferences file with the keys and defaults declared in Pref.
 * Each accessor returns a field bound to one key, whose get() falls back to the listed default and
 * whose put() writes that single key, as Splash does field by field. edit() instead returns
 * PrefEditor_, whose accessors carry no defaults because they only write, and which return the
 * editor so several writes can be chained into one edit.
 */
package com.bit.yangontime.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.googlecode.androidannotations.api.sharedpreferences.EditorHelper;
import com.googlecode.androidannotations.api.sharedpreferences.LongPrefEditorField;
import com.googlecode.androidannotations.api.sharedpreferences.LongPrefField;
import com.googlecode.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefEditorField;
import com.googlecode.androidannotations.api.sharedpreferences.StringPrefField;

public final class Pref_ extends SharedPreferencesHelper {

  public Pref_(Context context) {
    // Mode 0 is MODE_PRIVATE; the file name "Pref" comes from the interface name under the UNIQUE
    // scope.
    super(context.getSharedPreferences("Pref", 0));
  }

  /**
   * Each call wraps the same shared preferences in a new editor, so chained changes belong only to
   * that instance.
   */
  public PrefEditor_ edit() {
    return new PrefEditor_(getSharedPreferences());
  }

  public StringPrefField URL_CONFIG() {
    // Key strings must match PrefEditor_ exactly, or reads and chained writes would touch
    // different entries.
    return stringField("URL_CONFIG", "http://config.example/cms/central2.php");
  }

  public StringPrefField URL_NEWS_MM() {
    return stringField("URL_NEWS_MM", "http://news.example/json/newsjson.php");
  }

  public StringPrefField URL_NEWS_EN() {
    return stringField("URL_NEWS_EN", "http://news.example/json/jsonenglish.php");
  }

  public StringPrefField URL_CATE_MM() {
    return stringField("URL_CATE_MM", "http://news.example/json/jsonCategory.php");
  }

  public StringPrefField URL_CATE_EN() {
    return stringField("URL_CATE_EN", "http://news.example/json/jsonEnglishCategory.php");
  }

  public StringPrefField URL_ADS() {
    return stringField("URL_ADS", "http://203.0.113.40/adserver/ads/get_mobile_ads");
  }

  public StringPrefField URL_MESSAGE() {
    return stringField("URL_MESSAGE", "http://192.168.0.22/message_ygt.php");
  }

  public LongPrefField message_interval() {
    // 86400 equals Constants.message_interval, and the next line equals config_interval; Splash
    // compares them against milliseconds.
    return longField("message_interval", 86400);
  }

  public LongPrefField config_interval() {
    return longField("config_interval", 86400);
  }

  public LongPrefField messageLatestUpdateTime() {
    // A default of 0 marks "never fetched", so Splash's elapsed-time test passes on first use.
    return longField("messageLatestUpdateTime", 0);
  }

  public LongPrefField latestUpdateTime() {
    return longField("latestUpdateTime", 0);
  }

  public LongPrefField MAXmm() {
    return longField("MAXmm", 0);
  }

  public LongPrefField MAXen() {
    return longField("MAXen", 0);
  }

  public StringPrefField LAN() {
    return stringField("LAN", "myan");
  }

  /**
   * Chained writer: each field's setter returns this editor, so updates to several keys can be
   * batched into one edit.
   */
  public static final class PrefEditor_ extends EditorHelper<PrefEditor_> {

    PrefEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public StringPrefEditorField<PrefEditor_> URL_CONFIG() {
      // No default here; editor fields only write, so a default value has no use.
      return stringField("URL_CONFIG");
    }

    public StringPrefEditorField<PrefEditor_> URL_NEWS_MM() {
      return stringField("URL_NEWS_MM");
    }

    public StringPrefEditorField<PrefEditor_> URL_NEWS_EN() {
      return stringField("URL_NEWS_EN");
    }

    public StringPrefEditorField<PrefEditor_> URL_CATE_MM() {
      return stringField("URL_CATE_MM");
    }

    public StringPrefEditorField<PrefEditor_> URL_CATE_EN() {
      return stringField("URL_CATE_EN");
    }

    public StringPrefEditorField<PrefEditor_> URL_ADS() {
      return stringField("URL_ADS");
    }

    public StringPrefEditorField<PrefEditor_> URL_MESSAGE() {
      return stringField("URL_MESSAGE");
    }

    public LongPrefEditorField<PrefEditor_> message_interval() {
      return longField("message_interval");
    }

    public LongPrefEditorField<PrefEditor_> config_interval() {
      return longField("config_interval");
    }

    public LongPrefEditorField<PrefEditor_> messageLatestUpdateTime() {
      return longField("messageLatestUpdateTime");
    }

    public LongPrefEditorField<PrefEditor_> latestUpdateTime() {
      return longField("latestUpdateTime");
    }

    public LongPrefEditorField<PrefEditor_> MAXmm() {
      return longField("MAXmm");
    }

    public LongPrefEditorField<PrefEditor_> MAXen() {
      return longField("MAXen");
    }

    public StringPrefEditorField<PrefEditor_> LAN() {
      return stringField("LAN");
    }
  }
}
