/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): loads one reward video ad at once.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public MMAdRewardVideo(Context context, String adId) {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
