/*
 * Registers the application's startup hook, which prepares the analytics and preferences setup
 * before any activity runs.
 */
package com.ym.sdk;

import android.app.Application;

public class App extends  Application {
    @Override
    public void onCreate() {
        super.onCreate();
        /**
         * 通常的，您只需要在Application的onCreate方法或者需要统计数据的Activity中调用此方法即可。
         */
        YMSdkUtils.InitApplication(this);
    }
}
