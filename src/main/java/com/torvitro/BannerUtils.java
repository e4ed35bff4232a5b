/*
 * Shows one banner ad at a time in a container laid over the top center of the activity. The
 * constructor sizes the container from the screen width. Unless a banner is already on screen,
 * each showBanner call destroys the last ad, starts a fresh loader, clears the container and
 * requests an ad sized to it. The first loaded ad is shown, and the show callbacks keep isShowing
 * in step so that repeated calls do nothing while a banner is visible.
 */
package com.torvitro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.MyUtils.LogUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * banner广告
 */
public class BannerUtils {
    private Activity activity;
    private MMAdConfig adConfig;
    private LinearLayout container;
    private MMBannerAd mBannerAd;
    private MMAdBanner mmAdBanner;
    private boolean bannerReady = false;

    /**
     * Set by onAdShow and cleared by onAdDismissed or onDestroy. A load error leaves it false, so
     * the next showBanner tries again.
     */
    private boolean isShowing = false;

    public BannerUtils(Activity mActivity) {
        init(mActivity);
    }

    public void init(Activity activity) {
        this.activity = activity;
        initView();
    }

    private int containerWidth = 0;
    private int containerHeight = 0;

    private void initView() {
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        container = new LinearLayout(activity);
        Point outSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(outSize);
        // Width is three fifths of the screen width in whole pixels, and height is a sixth of
        // that. A 1920 px wide screen gives 1920/5*3 = 1152 by 1152/6 = 192.
        containerWidth = outSize.x / 5 * 3;
        containerHeight = containerWidth / 6;
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                containerWidth, containerHeight);
        p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Added as the last child of the content frame, so it is drawn above the app's views, at
        // the top and centered horizontally.
        viewGroup.addView(container, p);
    }

    /**
     * While a banner shows, calls do not load another one.
     */
    public void showBanner() {
        if (!isShowing) {
            loadBanner();
        }
    }

    /**
     * 加载轮播 banner 广告
     */
    public void loadBanner() {
        // The previous ad is destroyed before a new loader replaces it, so only one banner is held
        // at a time.
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        mmAdBanner = new MMAdBanner(activity, Constants.bannerId);
        // activity 的生命周期绑定
        mmAdBanner.onCreate();
        // 移除之前的广告 view
        container.removeAllViews();
        adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // 单位：像素
        adConfig.imageWidth = 320;
        adConfig.imageHeight = 160;
        // 调用方应该传入 bannerContainer 的实际宽、高，单位是dp
        adConfig.viewWidth = px2dip(activity, containerWidth);
        adConfig.viewHeight = px2dip(activity, containerHeight);
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(activity);
        mmAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                LogUtils.log("onBannerAdLoadError errorcode:" + error.errorCode + ",errorMsg:" + error.errorMessage);
            }

            /**
             * 广告加载成功
             */
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // Only the first ad in the list is used; an empty list would throw
                // IndexOutOfBoundsException.
                mBannerAd = list.get(0);
                Show();
            }
        });
    }

    /**
     * 渲染广告
     */
    private void Show() {
        if (mBannerAd != null) {
            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                @Override
                public void onAdShow() {
                    isShowing = true;
                    LogUtils.log("Banner  onAdShow");
                }

                @Override
                public void onAdClicked() {
                    LogUtils.log("Banner  onAdClicked");
                }

                @Override
                public void onAdDismissed() {
                    isShowing = false;
                    LogUtils.log("Banner  onAdDismissed");
                }

                // A render failure does nothing, so isShowing stays false and the next showBanner
                // loads again.
                @Override
                public void onAdRenderFail(int i, String s) {

                }
            });
        }
    }

    /**
     * Divides by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest dp. For example, 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, which becomes
     * 36.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Clears isShowing as well as destroying the ad, so a later showBanner loads a new banner.
     */
    public void onDestroy() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
        isShowing = false;
    }
}
