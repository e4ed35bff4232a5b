/*
 * Launch screen that asks for network and phone-state permissions at start and then hands off to
 * the Unity player activity. The permission request goes through PermissionUtils, whose outcome
 * arrives in onRequestPermissionsResult and is forwarded with the shared callback. Refused
 * permissions that can still be asked for are requested again. Once everything is granted, or
 * nothing askable is left, the splash opens the game screen and finishes itself.
 */
package com.ym.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity{

private PermissionUtils permissionUtils;
/**
 * These are requested together in onCreate. READ_PHONE_STATE is what lets YMSdkUtils read a device
 * id.
 */
String[] permissions = new String[] {
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.INTERNET
};

/**
 * Both the first request and every repeat use this one callback object.
 */
PermissionUtils.PermissionCallBack permissionCallBack = new PermissionUtils.PermissionCallBack(){

    @Override
    public void permissionRegisterSuccess(String... permission) {
        try {
            // The activity is looked up by name, so this code builds without the Unity classes. If
            // the class is missing, only a stack trace is printed, and the splash stays open
            // because finish is skipped.
            startActivity(new Intent(SplashActivity.this,
                    Class.forName("com.unity3d.player.UnityPlayerActivity")));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Only the refused permissions are passed back. Those the user chose never to be asked about
    // again are not asked for; once none is left to ask, the game opens without them.
    @Override
    public void permissionRegisterError(String... permission) {
        List<String> askable = new ArrayList<>();
        for (String p : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(SplashActivity.this, p)) {
                askable.add(p);
            }
        }
        if (askable.isEmpty()) {
            // The refused list is passed through, but the success handler does not read its
            // argument.
            permissionRegisterSuccess(permission);
            return;
        }
        // Ask again for the permissions that were refused
        permissionUtils.requestPermission(permissionCallBack, askable.toArray(new String[0]));
    }
};


@Override
protected void onCreate(Bundle savedInstanceState) {
    // A window feature must be requested before any content is set, so this comes first.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams. FLAG_FULLSCREEN ,
            WindowManager.LayoutParams. FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
    permissionUtils = new PermissionUtils(this);

    permissionUtils.requestPermission(permissionCallBack, permissions);
}

/***********************************Android6.0动态权限处理**************************************/
@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The result arrives here, and the callback is passed along with the request code and grant
    // flags.
    permissionUtils.handleRequestPermissionsResult(requestCode, permissionCallBack, grantResults);
}
}
