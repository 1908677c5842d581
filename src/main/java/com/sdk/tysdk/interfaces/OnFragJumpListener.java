package com.sdk.tysdk.interfaces;

import android.app.Fragment;

/**
 * Opens a page over the current one, and goes back from it.
 */
public interface OnFragJumpListener {

    /**
     * tag names both the page and its back-stack entry. TYActivity does not use msg.
     */
    void onJump(Fragment fragment, String tag, String msg);

    void onBack();
}
