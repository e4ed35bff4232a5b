/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): only the splash listener type that
 * the splash activity declares.
 */
package com.miui.zeus.mimo.sdk;

public class SplashAd {
    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdLoaded();

        void onAdRenderFailed();
    }
}
