/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): why an ad failed.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String errorMessage;
}
