/*
 * Walks through one whole launch in Robolectric and prints what each step produced instead of
 * asserting it. The manifest's splash runs for six seconds of main-looper time and hands over to
 * the game activity. The test then calls the ad and SDK entry points the game uses and taps the
 * pay screen's pay button. It grants the permission splash everything it asks for, and finally
 * starts and stops one play-time report cycle. Work posted to the main thread is driven by run(),
 * so each step that waits on it advances the looper explicitly.
 */
package com.torvitro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.MyUtils.ViewUtils;
import com.xiaomi.gamecenter.sdk.anti.core.AntiCore;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportScheduler;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.SdkConfig;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;
import com.ym.sdk.SplashActivity;
import com.ym.sdk.YMSdkUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The start (not in the default test run): does the hosts' part, as Android, Unity's scripts and
 * the game would, and prints what each call did. Run: mvn -B test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    private static void say(String what) {
        System.out.println(">>> " + what);
    }

    /** Lets the main thread run for the given time of the app's clock. */
    private static void run(Duration time) {
        // idleFor moves the looper's clock forward by the given time and runs each task that falls
        // due within it. Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void launch() throws Exception {
        // Sends android.util.Log output to standard output, so the libraries' log lines appear
        // among the ">>>" lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        say("Application " + app.getClass().getName() + " started from the manifest");
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(HorizonSplashAdActivity.class, launcher).setup().get();
        say("launcher activity " + splash.getClass().getName() + " shows the splash ad");
        // Six seconds gives the splash time to make its timed hand-over. getNextStartedActivity
        // then returns the intent it started; it would be null if none had been started yet.
        run(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // The game activity is built from the very intent the splash started, not a fresh one.
        Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        ADManager.ShowBanner();
        ADManager.ShowInsert();
        ADManager.ShowVideo("RedioWard");
        // Runs any main-thread work the three ad calls posted before ShowYinSi is called.
        run(Duration.ZERO);
        ADManager.ShowYinSi();
        // getData is the URI carried by the intent that ShowYinSi started.
        say("ShowYinSi opened " + shadowOf(game).getNextStartedActivity().getData());
        YMSdkUtils.Init(game);
        YMSdkUtils.Exit(game);
        say("YMSdkUtils.Init and Exit done");

        Activity pay = Robolectric.buildActivity(com.xiaomi.pay.MainActivity.class).setup().get();
        pay.findViewById(ViewUtils.getId(pay, "pay")).performClick();
        run(Duration.ZERO);
        say("Pay tapped, the user is told: " + ShadowToast.getTextOfLatestToast());

        Activity permissions = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The recorded request holds both the permission names and the request code. It is read a
        // second time below because the reply must carry the same code.
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        say("permission splash asks for " + Arrays.toString(asked));
        // Granting in the shadow application first makes later permission checks agree with the
        // PERMISSION_GRANTED results, one per asked name, that are handed to
        // onRequestPermissionsResult.
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode,
                asked, granted);
        say("all granted, opens " + shadowOf(permissions).getNextStartedActivity().getComponent().getClassName());

        // 22 * 60_000 is 1,320,000 ms, that is 22 minutes. The property is set before the core is
        // configured and the first report is started.
        System.setProperty("anti.server.allowanceMillis", String.valueOf(22 * 60_000));
        AntiCore core = AntiCore.getInstance();
        core.setUserSession(new UserSession("123456789", "open-session", "open-id", false, false));
        core.setDeviceInfo(new DeviceInfo("imei", null, null, "device-no", "ua"));
        core.setSdkConfig(new SdkConfig("dev-app-id", false, true));
        final StringBuilder heard = new StringBuilder();
        // The listener turns leftover milliseconds into whole seconds; for example 1,200,000 ms
        // prints as "(left 1200 s)".
        core.setStateListener((pkg, state, result) -> heard.append(state).append(" (left ")
                .append(result.getLeftMillis() / 1000).append(" s) "));
        ReportScheduler scheduler = new ReportScheduler(app);
        scheduler.startReport(app.getPackageName());
        // Polls at most 300 times. Each pass sleeps 10 ms of real time so background work can
        // progress, then advances the main looper one second so anything posted there is
        // delivered. It stops as soon as the listener has written anything.
        for (int i = 0; i < 300 && heard.length() == 0; i++) {
            Thread.sleep(10);
            run(Duration.ofSeconds(1));
        }
        say("play-time listener heard: " + heard);
        scheduler.requestReport(app.getPackageName());
        scheduler.stopReport(true);
        // The session is cleared outside this thread, so the test waits up to about 3 s (300 × 10
        // ms) for it before printing.
        for (int i = 0; i < 300 && core.getUserSession() != null; i++) {
            Thread.sleep(10);
        }
        say("stopReport(true) sent the last report; session cleared: " + (core.getUserSession() == null));
        scheduler.shutdown();
    }
}
