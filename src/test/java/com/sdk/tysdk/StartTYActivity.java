package com.sdk.tysdk;

import android.view.View;
import android.widget.GridView;

import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.R;

import org.junit.Test;

/**
 * Not a test, and not in the default test run: starts the stand-in server and TYActivity, prints what the
 * screen shows once the data has arrived, and stops. Run: mvn -q test -Dtest=StartTYActivity
 */
public class StartTYActivity extends TYHarness {

    @Test
    public void printScreen() {
        TYActivity activity = start();
        GridView grid = activity.findViewById(R.id.tysdkn_mine_gv);
        // Waits until every adapter item has its view, so none of them is left out of the print.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        // The tab texts are read from the parent of the first tab.
        System.out.println("tabs: " + String.join(" | ", texts((View) activity.findViewById(R.id.tysdkn_tab0).getParent())));
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println(String.join("  ", texts(grid.getChildAt(i))));
        }
    }
}
