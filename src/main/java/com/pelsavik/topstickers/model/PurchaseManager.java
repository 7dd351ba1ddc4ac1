/*
 * Stores whether the user owns the plus version as a boolean flag in a private SharedPreferences
 * file; reads default to false when the flag was never written.
 */
package com.pelsavik.topstickers.model;

import android.content.Context;
import android.content.SharedPreferences;

public class PurchaseManager {
    public static final String PLUS_VERSION = "plus_version";
    private static final String PURCHASES_PREF_NAME = "compras";

    public static SharedPreferences getPurshasesPreferences(Context context){
        return context.getSharedPreferences(PURCHASES_PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean userIsPlusVersion(Context context){
        return getPurshasesPreferences(context).getBoolean(PLUS_VERSION, false);
    }

    public static void setUserIsPlusVersion(Context context, boolean value){
        SharedPreferences.Editor editor = PurchaseManager.getPurshasesPreferences(context).edit();
        editor.putBoolean(PLUS_VERSION, value);
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }
}
