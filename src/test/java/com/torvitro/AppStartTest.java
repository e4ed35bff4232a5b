/*
 * Checks with Robolectric that the app boots the way its manifest declares it. The application
 * object must be com.xiaomi.pay.App, and the package's launch intent must name
 * HorizonSplashAdActivity. That activity, built from the same intent and taken through setup, must
 * hold the three splash views, which are looked up by resource name.
 */
package com.torvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.MyUtils.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsFromManifestWithApplicationAndLauncherSplash() throws Exception {
        assertEquals(com.xiaomi.pay.App.class, RuntimeEnvironment.getApplication().getClass());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // getLaunchIntentForPackage gives null when no activity is marked as the launcher, so the
        // next assertion would then fail with a NullPointerException rather than a plain assertion
        // failure.
        Intent launch = pm.getLaunchIntentForPackage("com.torvitro");
        assertEquals(HorizonSplashAdActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(HorizonSplashAdActivity.class, launch).setup().get();
        for (String id : new String[]{"splash_ad_container", "splash_container", "slogan_view_group"}) {
            // Each view name is passed as the assertion message, so a missing view is reported by
            // name.
            assertNotNull(id, splash.findViewById(ViewUtils.getId(splash, id)));
        }
    }
}
