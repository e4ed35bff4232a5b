/*
 * Robolectric tests drive the app from the splash activity into MainActivity. They check ads,
 * permissions and the privacy link through what these leave behind: views in the content frame,
 * started intents, permission requests and log lines. Each test starts with ADManager.adManager
 * cleared and a freshly set-up splash. openGame must run before any ADManager call, because only
 * MainActivity's onCreate calls ADManager.Init.
 */
package com.torvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.MyUtils.ViewUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private HorizonSplashAdActivity splash;
    private ActivityController<MainActivity> game;

    @Before
    public void startSplash() {
        // Clearing the static manager first keeps one test's activity and ads from reaching the
        // next.
        ADManager.adManager = null;
        splash = Robolectric.buildActivity(HorizonSplashAdActivity.class).setup().get();
    }

    /** Lets the splash ad run out and starts the game activity the splash asked for. */
    private Activity openGame() {
        // Runs main-looper tasks due within five seconds of simulated time, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Fails if the splash started anything other than MainActivity; if it started nothing,
        // next is null and the test stops here.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The game is built from the splash's own intent, so any extras the splash set reach
        // MainActivity.
        game = Robolectric.buildActivity(MainActivity.class, next).setup();
        return game.get();
    }

    private ViewGroup content() {
        return game.get().findViewById(android.R.id.content);
    }

    @Test
    public void splashSwallowsBackThenOpensGameWhichAsksPermissions() {
        // true means the splash consumed the back key rather than letting it close the activity.
        assertTrue(splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Activity activity = openGame();
        assertTrue(splash.isFinishing());
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void splashAdErrorHidesItAndOpensGame() {
        // The splash from startSplash was built with a network. A second one is built after the
        // active network is removed, and its ad container must end up hidden.
        shadowOf((ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash = Robolectric.buildActivity(HorizonSplashAdActivity.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(ViewUtils.getId(splash, "splash_ad_container")).getVisibility());
        openGame();
    }

    @Test
    public void grantedGameAsksNothingAndClosesWithNoAdShown() {
        // With these three granted in advance, the game must record no permission request at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        assertNull(shadowOf(openGame()).getLastRequestedPermission());
        // Destroying the game with no ad shown checks that teardown does not fail when no banner
        // or interstitial exists.
        game.destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void bannerSitsTopCentreAtThreeFifthsOfWidthSixToOne() {
        openGame();
        ADManager.ShowBanner();
        // The banner is expected as the first child of the content frame and must hold exactly one
        // view.
        ViewGroup banner = (ViewGroup) content().getChildAt(0);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Arrays.asList(648, 108, Gravity.CENTER_HORIZONTAL | Gravity.TOP),
                Arrays.asList(p.width, p.height, p.gravity));
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void interstitialCoversGameAndReplacesThePreviousOne() {
        openGame();
        ADManager.ShowInsert();
        ADManager.ShowInsert();
        // Calling twice checks that the first interstitial does not remain: the content frame must
        // hold exactly two children.
        assertEquals(2, content().getChildCount());
    }

    @Test
    public void videoRewardTellsUnityByMessage() {
        openGame();
        // Two routings are checked. RedioWard goes to an object and method both named RedioWard.
        // Shop goes to an object named Shop with method Vediosucess. In both cases the argument is
        // the message itself.
        ADManager.ShowVideo("RedioWard");
        ADManager.ShowVideo("Shop");
        List<String> sent = new ArrayList<>();
        // Calls into Unity are observed as log lines under the tag Unity, in the order they were
        // sent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            sent.add(item.msg);
        }
        assertEquals(Arrays.asList("UnitySendMessage(RedioWard, RedioWard, RedioWard)",
                "UnitySendMessage(Shop, Vediosucess, Shop)"), sent);
    }

    @Test
    public void privacyPolicyOpensItsAddress() {
        Activity activity = openGame();
        ADManager.ShowYinSi();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened link must equal the string resource itself, so the test holds for whatever
        // address is put there.
        assertEquals(ViewUtils.getString(activity, "privacy_policy_url"), view.getDataString());
    }

    @Test
    public void closingGameRemovesBannerAndInterstitial() {
        openGame();
        ADManager.ShowBanner();
        ADManager.ShowInsert();
        game.destroy();
        // After destroy, the content frame keeps one child and that child is empty, so the views
        // of both ads were removed.
        assertEquals(1, content().getChildCount());
        assertEquals(0, ((ViewGroup) content().getChildAt(0)).getChildCount());
    }
}
