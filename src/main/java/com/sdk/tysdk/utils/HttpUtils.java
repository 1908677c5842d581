/*
 * Checks whether the device has a connected active network, and fetches an image by URL on a new
 * thread, handing the decoded bitmap to the view's own thread to show.
 */
package com.sdk.tysdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class HttpUtils {

    public static boolean isNetWorkConneted(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null here, which counts as offline.
        return info != null && info.isConnected();
    }

    /** Loads the image at url into view off the main thread; the view keeps what it shows when that fails. */
    public static void loadImage(final ImageView view, final String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // Views may only be changed on the main thread, so the bitmap is posted there.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Exception e) {
                // A bad URL or a failed connection is only logged, with the URL.
                Log.w("TYYSDK", "loadImage " + url, e);
            }
        }).start();
    }
}
