/*
 * Declares a pair of success and failure callbacks for a permission request.
 */
package com.ym.sdk;

public interface PermissionInterface {
    void PermissionSuccess();

    void PermissionFail();
}
