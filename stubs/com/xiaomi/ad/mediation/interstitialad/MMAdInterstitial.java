/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): loads one interstitial ad at once.
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdInterstitial {
    public MMAdInterstitial(Context context, String adId) {
    }

    public void load(MMAdConfig config, InterstitialAdListener listener) {
        listener.onInterstitialAdLoaded(new MMInterstitialAd(config));
    }

    public interface InterstitialAdListener {
        void onInterstitialAdLoadError(MMAdError error);

        void onInterstitialAdLoaded(MMInterstitialAd ad);
    }
}
