package com.xiaomi.gamecenter.sdk.anti.core.reporter;

/**
 * What the game calls to report play time for the package in the foreground.
 */
public interface ReportController {
    void startReport(String packageName);

    /**
     * send: also send a last report and then clear the user session.
     */
    void stopReport(boolean send);

    void shutdown();
}
