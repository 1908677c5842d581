/*
 * Callbacks for the password-free dialog: confirm payment, or open 密码管理.
 */
package com.sdk.tysdk.interfaces;

public interface NoSecretPayCallBack {

    void confirmPay();

    void goPassManager();
}
