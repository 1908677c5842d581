/*
 * Robolectric tests of the 我的 grid that TYActivity shows at start: its eight items, and the status
 * texts built from the user data and init.json that StubServer serves.
 */
package com.sdk.tysdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sdk.tysdk.utils.R;

import org.junit.Test;

import stub.StubServer;

public class MineTest extends TYHarness {

    @Test
    public void gridShowsTheEightItemsWithTheUsersStatus() {
        GridView grid = start().findViewById(R.id.tysdkn_mine_gv);
        waitFor(() -> grid.getChildCount() == 8);
        assertEquals(asList("绑定手机", "已绑定"), texts(grid.getChildAt(0)));
        assertEquals(asList("实名认证", "已认证"), texts(grid.getChildAt(1)));
        assertEquals(asList("我的消息", "3"), texts(grid.getChildAt(2)));
        assertEquals(asList("游戏攻略"), texts(grid.getChildAt(7)));
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.tysdkn_img_send_credits_id).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.tysdkn_img_send_credits_id).getVisibility());
        ImageView icon = grid.getChildAt(7).findViewById(R.id.tysdkn_img_game_icon);
        // The icon is set some time after the grid appears, so the test polls for a drawable.
        waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void editedUserDataChangesTheStatus() {
        // Values replace the whole old value in user.json as raw JSON, so a string keeps its
        // quotes (an empty phone here) while message and real are bare numbers.
        StubServer.user.put("phone", "\"\"");
        StubServer.user.put("message", "0");
        String[] status = {"未认证", "已认证", "认证审核中", "认证失败"};
        // real runs from 0 to 4: 0 to 3 map in order to the four status texts, and 4 is expected
        // to show no status at all.
        for (int real = 0; real <= 4; real++) {
            StubServer.user.put("real", "" + real);
            // Cleared before each start so that the init data held from the previous start is not
            // reused.
            com.sdk.tysdk.ui.TYAppService.sNewInitSdkBean = null;
            GridView grid = start().findViewById(R.id.tysdkn_mine_gv);
            assertEquals(asList("绑定手机", "未绑定"), texts(grid.getChildAt(0)));
            assertEquals(real < 4 ? asList("实名认证", status[real]) : asList("实名认证"), texts(grid.getChildAt(1)));
            assertEquals(asList("我的消息"), texts(grid.getChildAt(2)));
        }
        StubServer.files.put("init.json", "{\"new_main_item\": [{\"title\": \"修改密码\"}, {\"title\": \"礼包中心\"}]}");
        com.sdk.tysdk.ui.TYAppService.sNewInitSdkBean = null;
        assertEquals(2, ((GridView) start().findViewById(R.id.tysdkn_mine_gv)).getChildCount());
    }
}
