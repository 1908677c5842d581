/*
 * Base class for the Robolectric tests. It starts StubServer once per JVM, and before each test
 * resets the server's state and the SDK's base URL. It also starts TYActivity and provides polling
 * helpers that let background threads and the main looper take turns until a condition holds.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts TYActivity under Robolectric against the stand-in server, run in this JVM on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class TYHarness {

    private static HttpServer server;

    @Before
    public void resetServer() throws Exception {
        // The server is kept for the whole JVM; port 0 takes any free port, which is read back
        // below.
        if (server == null) {
            server = StubServer.start(0);
        }
        // Reset for each test because a test may point BASE_URL elsewhere.
        NetHandler.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        StubServer.paid = false;
        StubServer.calls.clear();
        StubServer.user.clear();
        StubServer.files.clear();
        TYAppService.sNewInitSdkBean = null;
    }

    /** TYActivity once its 我的 grid shows the server's items. */
    public static TYActivity start() {
        // setup() runs the activity through its lifecycle up to resumed and visible.
        TYActivity activity = Robolectric.buildActivity(TYActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.tysdkn_mine_gv);
        waitFor(() -> grid.getChildCount() > 0);
        return activity;
    }

    public static void openTab(TYActivity activity, int i) {
        activity.findViewById(new int[]{R.id.tysdkn_tab0, R.id.tysdkn_tab1, R.id.tysdkn_tab2}[i]).performClick();
        idle();
    }

    /** The last call to path that the server has had. */
    public static String lastCall(String path) {
        // Waits for at least one matching call and idles once more so the app can handle the
        // answer, then returns the newest match.
        waitFor(() -> StubServer.calls.stream().anyMatch(call -> call.startsWith(path)));
        idle();
        return StubServer.calls.stream().filter(call -> call.startsWith(path)).reduce((a, b) -> b).get();
    }

    public static void waitFor(BooleanSupplier done) {
        // At most 500 rounds, each sleeping 20 ms and advancing the main looper 100 ms; a
        // condition still false after that fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        try {
            // The real sleep lets server and background threads progress; the looper idle then
            // runs the main-thread tasks due within 100 ms, such as posted view updates.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The texts that view shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // INVISIBLE and GONE views are dropped together with all their children, and empty
        // TextViews are skipped; the rest are collected depth-first, each parent before its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
