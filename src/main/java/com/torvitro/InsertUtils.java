/*
 * Loads and shows interstitial ads for one activity through the mediation SDK. The slot is
 * horizontal or vertical, chosen by Constants.isHorizontal on each call. The ad that loaded last
 * is kept in a field so that the next load, or the activity's teardown through onDestroy, can
 * release it. Load errors are only logged, and nothing is shown for them.
 */
package com.torvitro;

import android.app.Activity;

import com.MyUtils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.interstitialad.MMAdInterstitial;
import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

/**
 * 插屏广告: each showInsert loads one interstitial and shows it once loaded, replacing the
 * previous one.
 */
public class InsertUtils {
    private Activity activity;
    private MMInterstitialAd mInterstitialAd;

    public InsertUtils(Activity activity) {
        this.activity = activity;
    }

    public void showInsert() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.setInterstitialActivity(activity);
        // The flag is read on every call, so changing it takes effect at the next load.
        String adId = Constants.isHorizontal ? Constants.insertId_HRO : Constants.insertId_VER;
        new MMAdInterstitial(activity, adId).load(adConfig, new MMAdInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadError(MMAdError error) {
                LogUtils.log("Insert onInterstitialAdLoadError errorcode:" + error.errorCode + ",errorMsg:" + error.errorMessage);
            }

            @Override
            public void onInterstitialAdLoaded(MMInterstitialAd ad) {
                // Releases the ad kept from before the field is overwritten; without this the old
                // ad could no longer be reached to destroy it.
                onDestroy();
                mInterstitialAd = ad;
                ad.show(new MMInterstitialAd.AdInterstitialActionListener() {
                    @Override
                    public void onAdShow() {
                        LogUtils.log("Insert  onAdShow");
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no ad has loaded yet.
     */
    public void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
    }
}
