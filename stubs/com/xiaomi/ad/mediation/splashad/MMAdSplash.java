/*
 * Stand-in for the ad SDK (an ad service is not rebuilt here): shows a cyan placeholder in the
 * config's splash container and dismisses it after the config's splashAdTimeOut (ms); with no
 * network there is no ad to load, and it reports an error.
 */
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.PlaceholderAd;

public class MMAdSplash {
    public MMAdSplash(Activity activity, String adId) {
    }

    /** The stand-in has nothing to bind to the activity's life. */
    public void onCreate() {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        NetworkInfo network = ((ConnectivityManager) config.activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            MMAdError error = new MMAdError();
            error.errorMessage = "no network";
            listener.onError(error);
            return;
        }
        final PlaceholderAd ad = new PlaceholderAd(config.container, Color.CYAN);
        ad.place();
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.destroy();
                listener.onAdDismissed();
            }
        }, config.splashAdTimeOut);
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();
    }
}
