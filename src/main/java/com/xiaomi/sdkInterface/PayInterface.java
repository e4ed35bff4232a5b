/*
 * Callbacks reporting a payment SDK call's start, success message, cancellation or failure.
 */
package com.xiaomi.sdkInterface;

public interface PayInterface {
    public void paySdkActionExecuted();

    public void paySdkSuccess(String message);

    public void paySdkCancel();

    public void paySdkFail();
}
