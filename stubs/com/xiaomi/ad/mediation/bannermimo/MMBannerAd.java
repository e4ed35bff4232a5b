/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): a banner shown as a blue placeholder
 * in the config's banner container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.PlaceholderAd;

public class MMBannerAd extends PlaceholderAd {
    MMBannerAd(MMAdConfig config) {
        super(config.container, Color.BLUE);
    }

    public void show(AdBannerActionListener listener) {
        place();
        listener.onAdShow();
    }

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
