package com.sdk.tysdk.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;

/**
 * Base of the SDK's pages: jumps and going back pass to the listener, which is the activity; orientation
 * changes reach onScreenOrientationChange, since the activity handles them itself.
 */
public abstract class NewBaseF extends Fragment {

    protected OnFragJumpListener onFragJumpListener;
    /**
     * mContext stays null until onAttach, and show() depends on it.
     */
    protected Context mContext;

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape passes true. Portrait and an undefined orientation both pass false.
        onScreenOrientationChange(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    abstract void onScreenOrientationChange(boolean isLand);

    /**
     * These helpers are package-private, so only the SDK's pages call them. They go through the
     * listener given to the constructor.
     */
    void onJump(Fragment fragment, String tag, String msg) {
        onFragJumpListener.onJump(fragment, tag, msg);
    }

    void onBack() {
        onFragJumpListener.onBack();
    }

    void show(String msg) {
        AppUtils.show(mContext, msg);
    }
}
