/*
 * Stand-in for the billing SDK's callback for a session started after the user agreed.
 */
package com.xiaomi.hy.dj;

public interface SessionReadyCallback {
    void onSessionReady();
}
