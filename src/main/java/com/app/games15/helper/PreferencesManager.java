/*
 * Static string get and set on one shared-preferences file, used here for NETBALANCE.
 */
package com.app.games15.helper;

import android.content.Context;

/** Plain string values kept in the app's shared preferences; a missing key reads as "". */
public class PreferencesManager {
    private static final String NAME = "games15";

    public static String getPreferenceByKey(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreferenceByKey(Context context, String key, String value) {
        // apply writes to disk in the background, while the in-memory value that
        // getPreferenceByKey reads changes at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
