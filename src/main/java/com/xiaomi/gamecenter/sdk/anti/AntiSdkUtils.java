/*
 * Static shortcuts: the delay flag comes straight from AntiConfig, and the session is read from
 * the AntiCore singleton, so it is null until one is set there.
 */
package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.core.AntiCore;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;

public class AntiSdkUtils {
    public static boolean shouldDelayReport() {
        return AntiConfig.delayFirstReport;
    }

    public static UserSession getUserSession() {
        return AntiCore.getInstance().getUserSession();
    }
}
