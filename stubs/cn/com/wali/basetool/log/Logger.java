// Stand-in for the Wali base-tool Logger: writes to android.util.Log.
package cn.com.wali.basetool.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
