/*
 * Tests SplashActivity's permission flow and YMSdkUtils.Init. answer() plays the system's
 * permission dialog: it takes the intent the activity started to ask, refuses one named permission
 * and grants the rest. It then returns the result through receiveResult, which Robolectric routes
 * to onRequestPermissionsResult. Tests check whether the activity asks again and that it then
 * starts UnityPlayerActivity. The Init tests check the user id stored under USER_DATA.
 */
package com.ym.sdk;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.MyUtils.SharedPreferencesUtils;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private void assertOpensUnity(ShadowActivity s) {
        assertEquals(UnityPlayerActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
    }

    // Answers the system's permission dialog the system's way; returns what it asked.
    private String[] answer(ShadowActivity s, String refused) {
        Intent ask = s.getNextStartedActivity();
        // The names travel in the request intent under the PackageManager extra key, and the reply
        // uses the same keys.
        String[] names = ask.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            // A null refused name grants everything.
            results[i] = names[i].equals(refused) ? PERMISSION_DENIED : PERMISSION_GRANTED;
        }
        s.receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return names;
    }

    @Test
    public void refusedIsAskedAgainThenUnityOpens() {
        // With the rationale flag set, refusing READ_PHONE_STATE is not final. The activity first
        // asks for all four permissions, then asks again for that one alone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        ShadowActivity s = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(4, answer(s, READ_PHONE_STATE).length);
        assertArrayEquals(new String[]{READ_PHONE_STATE}, answer(s, null));
        assertOpensUnity(s);
    }

    @Test
    public void refusedForGoodIsNotAskedAgainAndUnityOpens() {
        // The rationale flag is left unset, so a refusal counts as permanent and the activity goes
        // straight on to UnityPlayerActivity.
        ShadowActivity s = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        answer(s, READ_PHONE_STATE);
        assertOpensUnity(s);
    }

    @Test
    public void allGrantedOpensUnity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                ACCESS_NETWORK_STATE, READ_PHONE_STATE, ACCESS_WIFI_STATE, INTERNET);
        ShadowActivity s = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // When all four permissions are granted beforehand, no request is made at all.
        assertNull(s.getLastRequestedPermission());
        assertOpensUnity(s);
    }

    @Test
    public void initSignsInWithStoredUuid() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YMSdkUtils.Init(a);
        String id = SharedPreferencesUtils.getStringDate("USER_DATA");
        // Parsing the id and printing it back gives the same text, so the stored id is a UUID in
        // its canonical lowercase form.
        assertEquals(id, UUID.fromString(id).toString());
        // Umeng logs it from a worker thread.
        String puid = "\"puid\":\"" + id + "\"";
        // Polls up to 100 × 100 ms, about 10 s, for a log line holding the "puid" field with this
        // id.
        for (int i = 0; i < 100 && ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(puid)); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(puid)));
        YMSdkUtils.Init(a);
        // A second Init keeps the stored id instead of replacing it.
        assertEquals(id, SharedPreferencesUtils.getStringDate("USER_DATA"));
    }

    @Test
    public void initWithoutPhoneStatePermissionFallsBackToStoredUuid() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Without the phone-state permission, Init still stores a well-formed UUID.
        shadowOf(a.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        YMSdkUtils.Init(a);
        String id = SharedPreferencesUtils.getStringDate("USER_DATA");
        assertEquals(id, UUID.fromString(id).toString());
    }
}
