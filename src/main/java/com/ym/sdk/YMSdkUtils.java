/*
 * Sets up Umeng analytics when the app starts and signs a user profile in and out. App.onCreate
 * calls InitApplication, which prepares shared preferences and the Umeng configuration. Init must
 * come later, since it stores the activity and signs in with the device id. If there is no device
 * id, it uses an id kept in shared preferences instead. Exit signs the profile out and tells Umeng
 * the process is ending.
 */
package com.ym.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.MyUtils.SharedPreferencesUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.UUID;

public class YMSdkUtils{
    private static YMSdkUtils ymSdkUtils;
    private static String appKey = "YOUR_UMENG_APPKEY";
    private static String channel = "UM_xiaomi";
    /**
     * Set by init. getImei reads it, so getImei works only after init has run.
     */
    private Activity activity;
    private static final String USER_DATA = "USER_DATA";

    public static YMSdkUtils getInstance(){
        if(ymSdkUtils == null){
            ymSdkUtils = new YMSdkUtils();
        }
        return ymSdkUtils;
    }

    public static void Init(Activity mActivity){
        getInstance().init(mActivity);
    }

    public static void Exit(Activity activity)
    {
        // Signing out comes before onKillProcess, which lets Umeng save its data before the
        // process goes away.
        MobclickAgent.onProfileSignOff();
        MobclickAgent.onKillProcess(activity);
    }

    private void init(Activity mActivity){
        activity = mActivity;
        String userId = getImei();
        // If there is no device id, a stored id is used. An empty stored value leads to a new
        // random UUID, which is saved under USER_DATA so later launches sign in with the same id.
        if(userId == null){
             userId = SharedPreferencesUtils.getStringDate(USER_DATA);
            if(userId.equals("")){
                userId = String.valueOf(UUID.randomUUID());
                SharedPreferencesUtils.setStringDate(USER_DATA,userId);
            }
        }
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * Needs READ_PHONE_STATE; gives null, which init treats as missing, also where the system
     * refuses the device id (no permission, or Android 10 and later).
     */
    private String getImei(){
        TelephonyManager telephonyManager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static void InitApplication(Application app){
        // Preferences must be ready here, because init reads and writes them.
        SharedPreferencesUtils.initSharedPreferences(app);
        UMConfigure.init(app,appKey,channel, UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setLogEnabled(true);
    }

}
