/*
 * Stand-in for the billing SDK's init result callback.
 */
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String message);
}
