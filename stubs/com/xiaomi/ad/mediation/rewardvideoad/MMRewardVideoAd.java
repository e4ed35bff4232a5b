/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): a reward video shown as a magenta
 * placeholder over the content of the config's activity; it plays to its end at once, so it
 * reports its reward, then closes, removing the placeholder.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.graphics.Color;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.PlaceholderAd;

public class MMRewardVideoAd extends PlaceholderAd {
    MMRewardVideoAd(MMAdConfig config) {
        super((ViewGroup) config.activity.findViewById(android.R.id.content), Color.MAGENTA);
    }

    public void show(RewardVideoAdInteractionListener listener) {
        place();
        listener.onAdShow();
        listener.onAdReward();
        destroy();
        listener.onAdClosed();
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShow();

        void onAdReward();

        void onAdClosed();
    }
}
