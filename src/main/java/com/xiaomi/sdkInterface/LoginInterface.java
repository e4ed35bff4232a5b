/*
 * Callbacks a login flow reports: the action started, success with account info, failure, or
 * cancellation.
 */
package com.xiaomi.sdkInterface;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface LoginInterface {
    public void loginActionExecuted();

    public void loginSuccess(MiAccountInfo accountInfo);

    public void loginFail();

    public void loginCancel();
}
