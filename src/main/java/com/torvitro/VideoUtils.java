/*
 * Loads a reward video for one activity from the horizontal or vertical slot, chosen by
 * Constants.videoisHorizontal, and shows it as soon as it loads. The msg given to showVideoAd is
 * captured by the listener closures, so each request reports its own message when its reward
 * fires. Load errors, show and close are only logged.
 */
package com.torvitro;

import android.app.Activity;

import com.MyUtils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 激励视频广告: each showVideoAd loads one reward video and shows it once loaded; its reward is
 * passed to Unity through ADManager.VideoSuccess(msg).
 */
public class VideoUtils {
    private Activity activity;

    public VideoUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * msg is final so the anonymous listeners can capture it; it reaches ADManager.VideoSuccess
     * unchanged.
     */
    public void showVideoAd(final String msg) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setRewardVideoActivity(activity);
        // The slot flag is read at each call, so a change applies to the next video.
        String adId = Constants.videoisHorizontal ? Constants.videoId_HRO : Constants.videoId_VER;
        new MMAdRewardVideo(activity, adId).load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError error) {
                LogUtils.log("Video onRewardVideoAdLoadError errorcode:" + error.errorCode + ",errorMsg:" + error.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                ad.show(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.log("Video  onAdShow");
                    }

                    @Override
                    public void onAdReward() {
                        LogUtils.log("Video  onAdReward");
                        ADManager.VideoSuccess(msg);
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtils.log("Video  onAdClosed");
                    }
                });
            }
        });
    }
}
