package com.torvitro;

/**
 * Ad SDK identifiers used by the ad helpers.
 */
public class Constants {


    public static final String APP_ID =  "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_AD_APP_KEY";
    public static final String APP_TOKEN = "YOUR_APP_TOKEN";

    /*****************************广告 ID*********************************/

    // 在 代码位ID 中可以看到此广告id；

    // banner广告代码位 id
    public static final String bannerId = "YOUR_BANNER_ID";
    // 插屏广告代码位 id
    public static final String insertId_VER = "YOUR_INSERT_ID";
    // 插屏广告代码位 id
    public static final String insertId_HRO = "YOUR_INSERT_ID";

    // 激励视频代码位 id1
    public static final String videoId_VER = "YOUR_VIDEO_ID";
    // 激励视频代码位 id2
    public static final String videoId_HRO = "YOUR_VIDEO_ID";

    // 原生广告代码位 id
    public static final String NaviteAdId = "YOUR_NATIVE_AD_ID";

    // 开屏广告代码位 id
    public static final String SplashId = "YOUR_SPLASH_ID";



    // 插屏广告：横屏是为 true，竖屏 为 false
    public static final boolean isHorizontal = true;
    // 激励视频：横屏是为 true，竖屏 为 false
    public static final boolean videoisHorizontal = true;
}
