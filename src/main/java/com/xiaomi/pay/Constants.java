/*
 * Payment SDK credentials for HyDJ.init, plus the device user id that PayManager.init sets.
 */
package com.xiaomi.pay;

public class Constants {
    public static final String AppId = "YOUR_APP_ID";
    public static final String AppKey = "YOUR_APP_KEY";

    public static String Uid;
}
