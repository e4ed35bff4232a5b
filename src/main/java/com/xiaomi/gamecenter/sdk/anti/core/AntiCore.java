/*
 * A single instance keeps the session, device info, configuration, listener and limit cache in
 * volatile fields. A value set on one thread is therefore seen by readers on other threads without
 * locking. Each field is replaced on its own, with no combined update, so a reader may see a new
 * session together with older device info. The session, device, config and listener getters return
 * null until their setters have run.
 */
package com.xiaomi.gamecenter.sdk.anti.core;

import com.xiaomi.gamecenter.sdk.anti.AntiStateListener;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportLimitCache;
import com.xiaomi.gamecenter.sdk.anti.model.DeviceInfo;
import com.xiaomi.gamecenter.sdk.anti.model.SdkConfig;
import com.xiaomi.gamecenter.sdk.anti.model.UserSession;

/**
 * Holds what the game hands in and the last limit reached. Read from the scheduler's threads.
 */
public class AntiCore {
    private static final String SDK_VERSION = "1.0.0";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final AntiCore INSTANCE = new AntiCore();
    private volatile UserSession userSession;
    private volatile DeviceInfo deviceInfo;
    private volatile SdkConfig sdkConfig;
    private volatile AntiStateListener stateListener;
    private volatile ReportLimitCache limitCache;

    public static AntiCore getInstance() {
        return INSTANCE;
    }

    public UserSession getUserSession() {
        return userSession;
    }

    public void setUserSession(UserSession userSession) {
        this.userSession = userSession;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public void setSdkConfig(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public AntiStateListener getStateListener() {
        return stateListener;
    }

    public void setStateListener(AntiStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Replaces the cache whole; a later report's cache overwrites an earlier one.
     */
    public void setLimitCache(ReportLimitCache limitCache) {
        this.limitCache = limitCache;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
