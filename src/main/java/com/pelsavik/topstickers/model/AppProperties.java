/*
 * Keeps two app settings in a private SharedPreferences file: the last reward video ad time and
 * the author name. A single instance is created by init with the application and reached through
 * shared, which returns null until init has run; each getter and setter opens the preferences file
 * again through the stored context.
 */
package com.pelsavik.topstickers.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsavik.topstickers.StickerApplication;

import java.util.Date;

public class AppProperties {

    private final static String APP_PROP_PREF_NAME =        "app_properties";

    private final static String LAST_TIME_REWARD_VIDEO_AD = "last_time_reward_video_ad";
    private final static String AUTHOR_NAME = "author_name";

    private static AppProperties intance;
    private Context context;

    private AppProperties(Context context) {
        this.context = context;
    }

    public static void init(StickerApplication application){
        intance = new AppProperties(application);
    }

    public static AppProperties shared(){
        return intance;
    }

    private SharedPreferences getAppPropertiesPreferences(){
        return context.getSharedPreferences(AppProperties.APP_PROP_PREF_NAME, Context.MODE_PRIVATE);
    }

    public Date getLastTimeRewardVideoAd(){
        // When nothing is stored the default 0 yields a Date at the Unix epoch, so callers see a
        // time far in the past.
        long millis = this.getAppPropertiesPreferences().getLong(AppProperties.LAST_TIME_REWARD_VIDEO_AD, 0);
        return new Date(millis);
    }

    public void setLastTimeRewardVideoAd(Date value){
        SharedPreferences.Editor editor = this.getAppPropertiesPreferences().edit();
        editor.putLong(AppProperties.LAST_TIME_REWARD_VIDEO_AD, value.getTime());
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    public String getAuthorName(){
        return this.getAppPropertiesPreferences().getString(AppProperties.AUTHOR_NAME, "Funny Stickers");
    }

    public void setAuthorName(String authorName){
        SharedPreferences.Editor editor = this.getAppPropertiesPreferences().edit();
        editor.putString(AppProperties.AUTHOR_NAME, authorName);
        editor.apply();
    }



}
