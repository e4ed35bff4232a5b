/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): the SDK's set-up options (none used).
 */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {
    public static class Builder {
        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
