/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): loads one banner ad at once.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String adId) {
    }

    /** The stand-in has nothing to bind to the activity's life. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config)));
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }
}
