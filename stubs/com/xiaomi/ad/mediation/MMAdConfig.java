/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): the request settings of one ad.
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int splashAdTimeOut;
    public int sloganColor;
    /** Where the ad's view goes: the banner or splash container. */
    public ViewGroup container;
    /** The activity whose content a full-screen ad (interstitial, video) covers. */
    public Activity activity;

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInterstitialActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }
}
