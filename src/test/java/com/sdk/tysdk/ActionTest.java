/*
 * Robolectric tests of the activities tab, opened as tab 1, against the rows StubServer serves
 * from actions.json. They check the order and texts of the rebate rows and then the news rows,
 * which marker views each row shows, the page a tap opens and the way back from it, and the
 * placeholder shown when there is no data.
 */
package com.sdk.tysdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.R;

import org.junit.Test;

import stub.StubServer;

public class ActionTest extends TYHarness {

    private static ListView open(TYActivity activity, int rows) {
        openTab(activity, 1);
        // The list is looked up again on each poll rather than held; if the row count never
        // matches, the wait fails the test.
        waitFor(() -> ((ListView) activity.findViewById(R.id.tysdkn_action_lv)).getChildCount() == rows);
        return activity.findViewById(R.id.tysdkn_action_lv);
    }

    @Test
    public void rebateRowsThenNewsRowsAndATapOpensTheRowsPage() {
        TYActivity activity = start();
        ListView list = open(activity, 4);
        assertEquals(asList("返利", "首充双倍返利", "12月1日至12月31日", "申请 >"), texts(list.getChildAt(0)));
        assertEquals(asList("返利", "累计充值送宇币", "12月10日至12月20日", "申请 >"), texts(list.getChildAt(1)));
        assertEquals(asList("公告", "新服开启", "12月12日10:00", "查看 >"), texts(list.getChildAt(2)));
        assertEquals(asList("公告", "停服维护", "12月15日02:00至06:00", "查看 >"), texts(list.getChildAt(3)));

        list.getChildAt(2).performClick();
        idle();
        WebView page = activity.findViewById(R.id.tysdkn_webview);
        // A news row opens its page by name under the server's base URL, here page.html?name=news1
        // for the first news row.
        assertEquals(NetHandler.BASE_URL + "page.html?name=news1", shadowOf(page).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.tysdkn_title);
        assertEquals("< 活动详情", title.getText().toString());
        title.performClick();
        // Tapping the title is expected to close the page and bring the same four rows back.
        waitFor(() -> activity.findViewById(R.id.tysdkn_webview) == null);
        waitFor(() -> ((ListView) activity.findViewById(R.id.tysdkn_action_lv)).getChildCount() == 4);
    }

    @Test
    public void firstRowOfEachGroupIsMarkedAndNoDataShowsThePlaceholder() {
        TYActivity activity = start();
        ListView list = open(activity, 4);
        // Rows 0 and 2 start the rebate and news groups: each shows its own group marker and the
        // third view, while later rows hide that view as INVISIBLE, keeping its space.
        int[][] shown = {{View.VISIBLE, View.GONE, View.VISIBLE}, {View.GONE, View.GONE, View.INVISIBLE},
                {View.GONE, View.VISIBLE, View.VISIBLE}, {View.GONE, View.GONE, View.INVISIBLE}};
        int[] views = {R.id.tysdkn_save_price_id, R.id.tysdkn_yubi_charge_sale_alert, R.id.tysdkn_game_pay_vip};
        for (int row = 0; row < 4; row++) {
            for (int v = 0; v < 3; v++) {
                assertEquals("row " + row + " view " + v, shown[row][v],
                        list.getChildAt(row).findViewById(views[v]).getVisibility());
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.tysdkn_ll_nothing).getVisibility());

        // The file's text becomes null, so the list call answers with data null and the
        // placeholder must appear.
        StubServer.files.put("actions.json", "null");
        openTab(activity, 1);
        waitFor(() -> activity.findViewById(R.id.tysdkn_ll_nothing).getVisibility() == View.VISIBLE);
    }
}
