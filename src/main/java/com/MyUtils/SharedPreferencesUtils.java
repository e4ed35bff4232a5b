package com.MyUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; initSharedPreferences must run first (Application.onCreate).
 */
public class SharedPreferencesUtils {
    private static final String NAME = "MyUtils";
    private static SharedPreferences sharedPreferences;

    public static void initSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getStringDate(String key) {
        return sharedPreferences.getString(key, "");
    }

    public static void setStringDate(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
