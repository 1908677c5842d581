/*
 * Loads the user and then the init data into TYAppService, and refreshes the grid adapter once
 * both are in. showTab clears the whole back stack and swaps the tab's fragment into
 * tysdkn_content. Pages opened through onJump replace that content and join the back stack. onBack
 * pops them, or closes the activity once none is left. Between onCreate and onDestroy the activity
 * listens on the TYEvent bus for requests to close or to open 密码管理.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.sdk.tysdk.TYEvent.TYEvent;
import com.sdk.tysdk.adapter.MineItemAdapter;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.fragment.ActionFragment;
import com.sdk.tysdk.fragment.CardFragment;
import com.sdk.tysdk.fragment.PasswordManageFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.R;

/**
 * The user centre: tabs 0 我的 (the feature grid), 1 活动 and 2 月卡, each with a red dot until its page is
 * opened. Pages that the fragments open go over the current one; onBack returns from them.
 */
public class TYActivity extends Activity implements OnFragJumpListener, TYEvent.Subscriber {

    /**
     * TABS and DOTS are indexed alike, so index i is tab i and its red dot, and the two arrays
     * must keep the same order.
     */
    private static final int[] TABS = {R.id.tysdkn_tab0, R.id.tysdkn_tab1, R.id.tysdkn_tab2};
    private static final int[] DOTS = {R.id.tysdkn_dot0, R.id.tysdkn_dot1, R.id.tysdkn_dot2};

    private MineItemAdapter mineItemAdapter;
    private GridView mineGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tysdkn_activity);
        mineItemAdapter = new MineItemAdapter(this);
        mineGrid = findViewById(R.id.tysdkn_mine_gv);
        mineGrid.setAdapter(mineItemAdapter);
        for (int i = 0; i < TABS.length; i++) {
            final int tab = i;
            findViewById(TABS[i]).setOnClickListener(v -> showTab(tab));
        }
        // Tab 0 opens first, which also hides its red dot at once.
        showTab(0);
        TYEvent.getDefault().register(this);
        // The grid needs the user as well as the init data, so the user comes first.
        NetHandler.getUserInfo(new Loaded<TYUserInfo>() {
            @Override
            public void onSuccess(TYUserInfo user) {
                TYAppService.tyuserinfo = user;
                // The token stored here is what later NetHandler calls send, which is why
                // getInitData waits for this answer.
                TYAppService.token = user.getToken();
                TYAppService.hassetpaypassword = user.getHassetpaypassword();
                TYAppService.pay_pwd_free = user.getPay_pwd_free();
                // Reached only once the user has loaded. A failed user call shows its msg through
                // Loaded and stops there, so the init data is never requested.
                NetHandler.getInitData(new Loaded<NewInitSdkBean>() {
                    @Override
                    public void onSuccess(NewInitSdkBean data) {
                        TYAppService.sNewInitSdkBean = data;
                        mineItemAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        TYEvent.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showTab(int i) {
        clearRedMsg(i);
        FragmentManager manager = getFragmentManager();
        // Pops every page opened through onJump first, so the lookup below finds the tab's own
        // fragment and not a page over it.
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Tab 0 adds no fragment: its content is the grid, which is visible only when i is 0.
        mineGrid.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment current = manager.findFragmentById(R.id.tysdkn_content);
        // Null when tab 0 was showing, since that tab adds nothing to the container.
        if (current != null) {
            transaction.remove(current);
        }
        if (i == 1) {
            transaction.add(R.id.tysdkn_content, ActionFragment.newInstance(this), ActionFragment.TAG);
        } else if (i == 2) {
            transaction.add(R.id.tysdkn_content, CardFragment.newInstance(this), CardFragment.TAG);
        }
        transaction.commit();
    }

    /** Hides the red dot of tab i. */
    public void clearRedMsg(int i) {
        findViewById(DOTS[i]).setVisibility(View.GONE);
    }

    @Override
    public void onJump(Fragment fragment, String tag, String msg) {
        // replace together with addToBackStack lets onBack restore the page beneath, and lets
        // showTab clear every such page at once.
        getFragmentManager().beginTransaction().replace(R.id.tysdkn_content, fragment, tag).addToBackStack(tag)
                .commit();
    }

    @Override
    public void onBack() {
        // Going back from a jumped page returns to the page beneath it. With nothing stacked, it
        // closes the user centre.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onEvent(Object event) {
        // TYEvent delivers on the posting thread, so these branches run on whatever thread called
        // post.
        if (event instanceof FinishSDkEvent) {
            finish();
        } else if (event instanceof ForgetPassEvent) {
            // Opens through onJump, so going back from 密码管理 returns to the page that was showing
            // before it.
            onJump(PasswordManageFragment.newInstance(this), "密码管理", "");
        }
    }

    /**
     * Shared failure handling for the two load calls: it shows a toast with the server's msg or
     * the network msg. Subclasses supply onSuccess.
     */
    private abstract class Loaded<T> implements NewNetCallBack<T> {
        @Override
        public void onFail(OnetError error) {
            AppUtils.show(TYActivity.this, error.getMsg());
        }
    }
}
