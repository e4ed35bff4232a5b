/*
 * Application that installs multidex and initializes shared preferences, the payment SDK, the ad
 * SDK and YMSdkUtils when the process starts, and tells HyDJ when the application terminates.
 */
package com.xiaomi.pay;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.MyUtils.SharedPreferencesUtils;
import com.xiaomi.hy.dj.HyDJ;
import com.torvitro.ADManager;
import com.ym.sdk.YMSdkUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesUtils.initSharedPreferences(this);
        PayManager.InitSdk(this);
        ADManager.InitApplication(this);
        YMSdkUtils.InitApplication(this);
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        HyDJ.getInstance().onTerminate(this);
    }

    /**
     * attachBaseContext runs before onCreate, so multidex is installed before any SDK setup.
     */
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }
}
