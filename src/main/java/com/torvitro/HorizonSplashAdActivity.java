/*
 * Full-screen splash activity that loads one splash ad on create and then opens the game activity
 * named by ClassName. onCreate creates the MMAdSplash loader and binds it to the activity.
 * requestAd then configures the loader and registers its callbacks. The error and dismiss
 * callbacks both end in startMyActivity: dismissal calls it directly, while an error first hides
 * the ad container through dismissContainer. Back presses are swallowed while that container is
 * visible.
 */
package com.torvitro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.MyUtils.LogUtils;
import com.MyUtils.ViewUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

public class HorizonSplashAdActivity extends Activity {
    private static final String TAG = "HorizonSplashAdActivity";
    private ViewGroup mContainer;
    private MMAdSplash mSplashAd;
    private static final String ClassName = "com.torvitro.MainActivity"; //启动游戏的类名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the title is removed before the
        // layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ViewUtils.getLayout(this, "splashad"));
        mContainer = findViewById(ViewUtils.getId(this, "splash_ad_container"));
        mSplashAd = new MMAdSplash(this, Constants.SplashId);
        // Binds the loader to this activity before requestAd calls load on it.
        mSplashAd.onCreate();
        requestAd();
    }

    private void requestAd() {
        MMAdConfig mimoAdConfig = new MMAdConfig();
        mimoAdConfig.supportDeeplink = true;
        // Image and view are both 1080 by 1920, and the ad gives up after 5000 ms (5 s) without
        // loading.
        mimoAdConfig.imageHeight = 1920;
        mimoAdConfig.imageWidth = 1080;
        mimoAdConfig.viewWidth = 1080;
        mimoAdConfig.viewHeight = 1920;
        mimoAdConfig.splashAdTimeOut = 5000;
        mimoAdConfig.setSplashActivity(this);
        // The ad renders into splash_container, which is a different view from mContainer
        // (splash_ad_container); mContainer is the view hidden on error and checked for back
        // presses.
        mimoAdConfig.setSplashContainer(findViewById(ViewUtils.getId(this, "splash_container")));

        // 设置 综合 广告底色
        View mSloganViewGroup = findViewById(ViewUtils.getId(this, "slogan_view_group"));
        // The slogan view's background must be a ColorDrawable. Any other drawable throws
        // ClassCastException, and a missing background throws NullPointerException.
        ColorDrawable background = (ColorDrawable) mSloganViewGroup.getBackground();
        // 像素点颜色
        mimoAdConfig.sloganColor = background.getColor();
        mSplashAd.load(mimoAdConfig, new MMAdSplash.SplashAdInteractionListener() {

            // A load error hides the container and moves on to the game, so the splash does not
            // stay up empty.
            @Override
            public void onError(MMAdError error) {
                LogUtils.log("Splash  onError");
                Log.e(TAG, "onAdLoadFailed errorCode=" + error.errorCode + ",errorMessage=" + error.errorMessage);
                dismissContainer();
            }

            @Override
            public void onAdShow() {
                LogUtils.log("Splash  onAdShow");
            }

            @Override
            public void onAdClicked() {
                LogUtils.log("Splash  onAdClicked");
            }

            @Override
            public void onAdSkip() {

            }

            // Dismissal goes straight to the game without hiding the container, because
            // startMyActivity finishes this activity.
            @Override
            public void onAdDismissed() {
                Log.e(TAG, "Splash onAdDismissed");
                startMyActivity();
            }
        });
    }

    /**
     * SplashAd callbacks follow the same routes: dismissal starts the game, and a load or render
     * failure goes through dismissContainer.
     */
    private SplashAd.SplashAdListener mSplashAdListener = new SplashAd.SplashAdListener() {

        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            startMyActivity();
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMessage=" + errorMessage);
            dismissContainer();
        }

        @Override
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
        }

        @Override
        public void onAdRenderFailed() {
            Log.e(TAG, "onAdRenderFailed");
            dismissContainer();
        }
    };

    /**
     * setVisibility must run on the UI thread. runOnUiThread runs the block at once when already
     * there, or posts it from other threads, and the game starts in the same step.
     */
    private void dismissContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.setVisibility(View.GONE);
                startMyActivity();
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the ad container is visible, the back key is consumed so back cannot leave the
        // splash; once the container is GONE, keys pass on as usual.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // 登录完成之后跳转类
    protected void startMyActivity() {
        try {
            // The target class is resolved by name, and finish removes the splash from the back
            // stack. If the class is not found, the stack trace is printed and the splash stays
            // open.
            startActivity(new Intent(HorizonSplashAdActivity.this, Class.forName(ClassName)));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
