package com.MyUtils;

import android.util.Log;

/**
 * One log tag for the project's own messages.
 */
public class LogUtils {
    private static final String TAG = "MyUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
