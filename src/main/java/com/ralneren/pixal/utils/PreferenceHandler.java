/*
 * Wraps one app-private SharedPreferences file: each static method opens it by name through
 * getPreferences, then reads a value with a fallback default or writes one key. Writes use apply,
 * so reads see the change at once while it is saved to disk in the background.
 */
package com.ralneren.pixal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one SharedPreferences file
 */
public class PreferenceHandler {
    private static final String PREF_NAME = "pixal_prefs";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static boolean readBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void writeInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * clears every stored value, e.g. on logout
     */
    public static void claerall(Context context) {
        // Removes every key in the file at once, including the user id and auth token that Utility
        // reads for its requests.
        getPreferences(context).edit().clear().apply();
    }
}
