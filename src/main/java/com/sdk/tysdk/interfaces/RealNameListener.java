/*
 * Outcome of the real-name form: the server accepted it, the server refused it, or the user closed
 * the form.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameListener {

    void onSuccess();

    void onFail();

    void onClose();
}
