package com.ym.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.MyUtils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the system for the permissions not yet granted. The result arrives without the names, so
 * the last asked set is kept to match it.
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 1001;
    private final Activity activity;
    private String[] requested = new String[0];

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.permissionRegisterSuccess(permissions);
            return;
        }
        requested = missing.toArray(new String[0]);
        LogUtils.log("request permissions " + missing);
        ActivityCompat.requestPermissions(activity, requested, REQUEST_CODE);
    }

    /**
     * An empty result is dropped: the system gives one when a request was interrupted or came
     * while another was still pending, and that pending one (or the next onCreate) still answers.
     * Asking again on it would loop.
     */
    public void handleRequestPermissionsResult(int requestCode, PermissionCallBack callBack, int[] grantResults) {
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < requested.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                refused.add(requested[i]);
            }
        }
        LogUtils.log("permissions refused " + refused + " of " + Arrays.toString(requested));
        if (refused.isEmpty()) {
            callBack.permissionRegisterSuccess(requested);
        } else {
            callBack.permissionRegisterError(refused.toArray(new String[0]));
        }
    }

    public interface PermissionCallBack {
        void permissionRegisterSuccess(String... permission);

        void permissionRegisterError(String... permission);
    }
}
