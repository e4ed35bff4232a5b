/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): an interstitial shown as a green
 * placeholder over the content of the config's activity until it is destroyed.
 */
package com.xiaomi.ad.mediation.interstitialad;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.PlaceholderAd;

public class MMInterstitialAd extends PlaceholderAd {
    MMInterstitialAd(MMAdConfig config) {
        super((ViewGroup) config.activity.findViewById(android.R.id.content), Color.GREEN);
    }

    public void show(AdInterstitialActionListener listener) {
        place();
        listener.onAdShow();
    }

    public interface AdInterstitialActionListener {
        void onAdShow();
    }
}
