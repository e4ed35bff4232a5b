/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): set-up succeeds at once, as there is
 * no ad service to reach.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** The stand-in writes no SDK log to switch. */
    public static void setDebugLog(boolean debug) {
    }

    /** The stand-in has no staging server to switch to. */
    public static void setStaging(boolean staging) {
    }

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        listener.onSuccess();
    }
}
