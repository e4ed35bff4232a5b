// Small working replacement of Umeng's id module (com.umeng.umsdk:asms), not its code.
// Umeng's common SDK finds it by reflection (getInstance, init, getZID, getSDKVersion); it keeps
// one random id for the app in the app's own SharedPreferences.
package com.umeng.umzid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class ZIDManager {
    private static final String PREFS = "umeng_zid";
    private static final String KEY = "zid";
    private static final ZIDManager INSTANCE = new ZIDManager();

    public static ZIDManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes sure the id exists; the app key plays no part in a local id.
     */
    public void init(Context context, String appKey, IZIDCompletionCallback callback) {
        getZID(context);
    }

    /**
     * The stored id, made and stored on first use.
     */
    public synchronized String getZID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String zid = sp.getString(KEY, null);
        if (zid == null) {
            zid = UUID.randomUUID().toString();
            sp.edit().putString(KEY, zid).apply();
        }
        return zid;
    }

    public String getSDKVersion() {
        return "1.0.0";
    }
}
