/*
 * Stand-in for the billing SDK's entry class (billing is not rebuilt here): init and session start
 * report success, and every payment is answered unpaid. Test code may put a subclass in instance.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;

public class HyDJ {
    protected static HyDJ instance = new HyDJ();

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity, SessionReadyCallback callback) {
        callback.onSessionReady();
    }

    public void onTerminate(Application application) {
    }

    public void onMainActivityDestory(Activity activity) {
    }

    public void pay(Activity activity, Purchase purchase, PayCallback callback) {
        callback.onPayFailure("order " + purchase.orderId + " not paid");
    }
}
