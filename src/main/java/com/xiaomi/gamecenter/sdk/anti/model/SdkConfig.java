/*
 * An immutable set of three values fixed at construction: the developer app id and the flags
 * forceRealName and singleSdk, each read back through its getter.
 */
package com.xiaomi.gamecenter.sdk.anti.model;

public class SdkConfig {
    private final String devAppId;
    private final boolean forceRealName;
    private final boolean singleSdk;

    /**
     * The two booleans sit side by side, so swapping them at a call site compiles without notice.
     */
    public SdkConfig(String devAppId, boolean forceRealName, boolean singleSdk) {
        this.devAppId = devAppId;
        this.forceRealName = forceRealName;
        this.singleSdk = singleSdk;
    }

    public String getDevAppId() {
        return devAppId;
    }

    public boolean isForceRealName() {
        return forceRealName;
    }

    public boolean isSingleSdk() {
        return singleSdk;
    }
}
