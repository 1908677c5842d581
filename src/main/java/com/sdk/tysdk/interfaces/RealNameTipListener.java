/*
 * Buttons of the real-name tip: 我知道了 calls onISee, and 去完善 calls onPerfect.
 */
package com.sdk.tysdk.interfaces;

public interface RealNameTipListener {

    void onISee();

    void onPerfect();
}
