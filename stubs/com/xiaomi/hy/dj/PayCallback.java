/*
 * Stand-in for the billing SDK's payment result callback.
 */
package com.xiaomi.hy.dj;

public interface PayCallback {
    void onPaySuccess();

    void onPayFailure(String reason);

    void onPayCancel();
}
