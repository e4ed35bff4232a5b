package com.xiaomi.gamecenter.sdk.anti;

import com.xiaomi.gamecenter.sdk.anti.core.reporter.ReportResult;

/**
 * Handed in by the game; called on the main thread.
 */
public interface AntiStateListener {
    void onStateChanged(String packageName, AntiState state, ReportResult result);
}
