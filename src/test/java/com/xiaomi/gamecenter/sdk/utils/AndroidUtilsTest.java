/*
 * Exercises AndroidUtils helpers against Robolectric's package manager, activity manager and
 * settings. It covers version name, version code and signatures from an installed package and from
 * an archive path. It also covers resolving a caller's package from a uid and pid, the
 * device-provisioned flag, and turning a BitmapDrawable into a Bitmap.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.provider.Settings.Global.DEVICE_PROVISIONED;
import static android.provider.Settings.Global.putInt;
import static com.xiaomi.gamecenter.sdk.utils.AndroidUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AndroidUtilsTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(c.getPackageManager());

    @Test
    public void packageAndArchiveInfo() {
        PackageInfo pi = new PackageInfo();
        String p = pi.packageName = "com.other";
        pi.versionName = "2.1";
        pi.versionCode = 21;
        // The signature bytes 0x0a, 0xff, 0x00 must come back as "0aff00". Each byte becomes two
        // lowercase hex digits, so 0xff is not sign-extended and 0x00 keeps both of its zeros.
        pi.signatures = new Signature[]{new Signature(new byte[]{0x0a, (byte) 0xff, 0x00})};
        pm.installPackage(pi);
        assertEquals("2.1", getVersionName(c, p));
        assertEquals(21, getVersionCode(c, p));
        assertArrayEquals(pi.signatures, getSignature(c, p));
        // An unknown package gives -1 for the version code rather than throwing.
        assertEquals(-1, getVersionCode(c, "no.such"));

        pm.setPackageArchiveInfo("/a.apk", pi);
        assertEquals("0aff00", getArchiveSignatureString(c, "/a.apk"));
        // A path with no registered archive gives null.
        assertNull(getArchiveVersionName(c, "/b.apk"));
    }

    @Test
    public void callerPackageByUidThenPid() {
        pm.setPackagesForUid(1001, "com.a");
        // A uid with one package gives that package, whatever the pid.
        assertEquals("com.a", getCallerPackageName(c, 1001, 5));
        pm.setPackagesForUid(1002, "com.b", "com.c");
        shadowOf(c.getSystemService(ActivityManager.class)).setProcesses(
                Arrays.asList(new ActivityManager.RunningAppProcessInfo("p", 77, new String[]{"com.x", "com.c"})));
        // For a uid with two packages, the pid's process picks the one it also lists: process 77
        // lists com.x and com.c, so com.c is returned. An unknown pid falls back to the first
        // package, com.b. A uid with no packages gives null even for a known pid.
        assertEquals("com.c", getCallerPackageName(c, 1002, 77));
        assertEquals("com.b", getCallerPackageName(c, 1002, 78));
        assertNull(getCallerPackageName(c, 1003, 77));
    }

    @Test
    public void provisionedAndDrawableBitmap() {
        putInt(c.getContentResolver(), DEVICE_PROVISIONED, 0);
        assertFalse(isDeviceProvisioned(c));
        putInt(c.getContentResolver(), DEVICE_PROVISIONED, 1);
        assertTrue(isDeviceProvisioned(c));

        BitmapDrawable d = new BitmapDrawable(c.getResources(), Bitmap.createBitmap(48, 48, ARGB_8888));
        Bitmap b = drawableToBitmap(d);
        assertEquals("48x48", b.getWidth() + "x" + b.getHeight());
        // Converting also sets the drawable's bounds to its full 48 × 48 size.
        assertEquals(new Rect(0, 0, 48, 48), d.getBounds());
    }
}
