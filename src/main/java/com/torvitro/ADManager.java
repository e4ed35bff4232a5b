/*
 * Singleton, reached through static methods, that shows banner, interstitial and rewarded video
 * ads and opens the privacy page. InitApplication starts the mediation SDK once per process.
 * Init(activity) must then run before any Show call, ShowYinSi or OnDestroy, because those read
 * the activity and helper objects that it stores. The Show calls move to the activity's UI thread
 * before they touch the helpers. VideoSuccess reports a finished video back to Unity.
 */
package com.torvitro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.MyUtils.LogUtils;
import com.MyUtils.ViewUtils;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.yinsi.YinsiUtils;

public class ADManager {
    public static ADManager adManager;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ADManager getInstance() {
        if (adManager == null) {
            adManager = new ADManager();
        }
        return adManager;
    }

    public static void Init(Activity activity) {
        getInstance().init(activity);
    }

    private void init(Activity activity) {
        this.activity = activity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, if any of the three permissions is missing, all three are
            // requested together with request code 0. The request is not awaited, so the ad
            // helpers below are built right away whatever the user answers.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.INTERNET}, 0);
            }
        }
        // Each helper is bound to this activity; calling Init again replaces all three with new
        // helpers bound to the new activity.
        bannerUtils = new BannerUtils(activity);
        insertUtils = new InsertUtils(activity);
        videoUtils = new VideoUtils(activity);
    }

    public static void InitApplication(Application application) {
        // Debug logging and staging are both turned off before init. The SDK then starts with
        // APP_ID, the app_name string resource looked up by name, and a default config. The
        // listener only logs, so a failed init does not block later ad calls.
        MiMoNewSdk.setDebugLog(false);
        MiMoNewSdk.setStaging(false);
        MiMoNewSdk.init(application, Constants.APP_ID,
                ViewUtils.getString(application, "app_name"), new MIMOAdSdkConfig.Builder()
                        .build(), new IMediationConfigInitListener() {
                    @Override
                    public void onSuccess() {
                        LogUtils.log("mediation config init success");
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtils.log("mediation config init failed");
                    }
                });
    }

    private Activity activity;

    /**
     * Releases the banner and interstitial helpers; Init must have run first, or the helper fields
     * are null and this throws NullPointerException.
     */
    public static void OnDestroy() {
        getInstance().bannerUtils.onDestroy();
        getInstance().insertUtils.onDestroy();
    }

    private BannerUtils bannerUtils;

    public static void ShowBanner() {
        // runOnUiThread runs the call at once if already on the UI thread, or posts it to that
        // thread otherwise.
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().bannerUtils.showBanner();
            }
        });
    }

    /**
     * Opens the privacy page for the activity stored by Init.
     */
    public static void ShowYinSi() {
        YinsiUtils.JumpToYinsi(getInstance().activity);
    }

    private InsertUtils insertUtils;

    public static void ShowInsert() {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().insertUtils.showInsert();
            }
        });
    }

    private VideoUtils videoUtils;

    public static void ShowVideo(String msg) {
        getInstance().activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getInstance().videoUtils.showVideoAd(msg);
            }
        });
    }

    /**
     * msg is used both as the Unity GameObject name and as the message. The method is RedioWard
     * only when msg is exactly "RedioWard", otherwise Vediosucess. For example, "Shop" gives
     * UnitySendMessage("Shop", "Vediosucess", "Shop"). A null msg throws NullPointerException.
     */
    public static void VideoSuccess(String msg) {
        if (msg.equals("RedioWard")) {
            UnityPlayer.UnitySendMessage(msg, "RedioWard", msg);
        } else {
            UnityPlayer.UnitySendMessage(msg, "Vediosucess", msg);
        }
    }
}
