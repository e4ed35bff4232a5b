/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): told how the SDK's set-up ended.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
