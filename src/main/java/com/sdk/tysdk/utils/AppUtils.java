/*
 * Small Android helpers used across the SDK: reading the orientation, showing toasts, checking for
 * a package, opening a web page, and reporting a failed order.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.widget.Toast;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.OnFragJumpListener;

public class AppUtils {

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isWeixinAvailible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when no package named com.tencent.mm is
            // installed, and that gives the false result.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens url in a WebViewFragment over the page of the activity, which is the SDK's OnFragJumpListener. */
    public static void openWebView(Activity activity, String url) {
        // The cast throws ClassCastException unless the activity implements OnFragJumpListener, as
        // TYActivity does.
        OnFragJumpListener listener = (OnFragJumpListener) activity;
        listener.onJump(WebViewFragment.newInstance(url, "支付", listener), WebViewFragment.TAG, "");
    }

    /** An order that got no answer from the server. */
    public static void onPayReqFail(Activity activity, OnetError error, double amount) {
        // A null error leaves only the amount, so 30.0 gives 支付请求失败: 30.0元. Otherwise the error's
        // msg follows after a space.
        show(activity, "支付请求失败: " + amount + "元" + (error == null ? "" : " " + error.getMsg()));
    }
}
