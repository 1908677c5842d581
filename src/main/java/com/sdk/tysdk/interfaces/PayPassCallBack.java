/*
 * Buttons of the pay-password dialog: pay with the password, forget it, or cancel.
 */
package com.sdk.tysdk.interfaces;

public interface PayPassCallBack {

    void pay(String password);

    void forget();

    void close();
}
