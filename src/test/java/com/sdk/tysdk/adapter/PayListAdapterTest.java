/*
 * Robolectric test of PayListAdapter on a plain ListView. It checks that the first pay type starts
 * out chosen, and that a tap reports the type's name, position and key and moves the choice to
 * that row alone.
 */
package com.sdk.tysdk.adapter;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sdk.tysdk.TYHarness;
import com.sdk.tysdk.bean.PayType;
import com.sdk.tysdk.utils.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class PayListAdapterTest extends TYHarness {

    @Test
    public void tapChoosesThatTypeAloneAndReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayListAdapter adapter = new PayListAdapter(activity, asList(new PayType("余额", null, "ptb"),
                new PayType("支付宝", null, "alipay"), new PayType("微信", null, "weixin")));
        List<String> taps = new ArrayList<>();
        adapter.setOnclickListener((name, pos, key) -> taps.add(name + " " + pos + " " + key));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Rows exist only once the list has laid out, so the test polls until all three are there.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(asList("余额"), texts(list.getChildAt(0)));
        assertChosen(list, 0);
        list.getChildAt(1).performClick();
        idle();
        assertEquals(asList("支付宝 1 alipay"), taps);
        assertChosen(list, 1);
    }

    /**
     * The chosen row's tick must be VISIBLE and every other row's tick GONE.
     */
    private static void assertChosen(ListView list, int chosen) {
        for (int i = 0; i < 3; i++) {
            assertEquals(i == chosen ? View.VISIBLE : View.GONE,
                    list.getChildAt(i).findViewById(R.id.tysdkn_pay_type_sel_img).getVisibility());
        }
    }
}
