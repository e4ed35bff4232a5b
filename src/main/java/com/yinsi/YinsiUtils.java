package com.yinsi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.MyUtils.ViewUtils;

/**
 * 隐私政策: opens the privacy policy page whose address is the string resource privacy_policy_url.
 */
public class YinsiUtils {
    public static void JumpToYinsi(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(ViewUtils.getString(activity, "privacy_policy_url"))));
    }
}
