/*
 * Shows a list of activity entries fetched from the network and opens a tapped entry's page in a
 * web view. onCreateView builds the views, an empty backing list and the adapter. Every onResume
 * then requests the list again, refills that same backing list with rebate rows followed by news
 * rows, and tells the adapter to redraw. Taps come back through onClick, which hands the URL to a
 * WebViewFragment through the shared jump listener.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sdk.tysdk.adapter.ActionAdapter;
import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ActionFragment extends NewBaseF implements ActionAdapter.ItemOnClick {


    public static final String TAG = ActionFragment.class.getSimpleName();
    private ActionAdapter actionAdapter=null;
    /**
     * Backing list shared with actionAdapter; it is refilled in place and never replaced, so the
     * adapter always sees the current rows.
     */
    private List<ActionListBean.ListBean> dataList;
    private LinearLayout tysdkn_ll_nothing;
    private ListView tysdkn_action_lv;

    public ActionFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static ActionFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        ActionFragment fragment = new ActionFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment returns to the front;
        // onCreateView runs before the first onResume, so dataList and the views already exist.
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tysdkn_action_fragment, null, false);
        initView(view);
        return view;
    }

    private void initData() {
        NetHandler.getActiveListUrl(new NewNetCallBack<ActionListBean>() {
            @Override
            public void onSuccess(ActionListBean actionList) {
                // Clearing first stops a reload from appending a second copy of the rows.
                dataList.clear();
                tysdkn_ll_nothing.setVisibility(View.GONE);
                if (actionList!=null){
                    List<ActionListBean.ListBean> rebate_list = actionList.getRebate_list();
                    if (rebate_list!=null&&rebate_list.size()>0){
                        // Only the first rebate row gets badge 1 and only the first news row gets
                        // badge 2. Every other row keeps its existing value, which marks where
                        // each group starts.
                        rebate_list.get(0).badge = 1;
                    }
                    List<ActionListBean.ListBean> news_list = actionList.getNews_list();
                    if (news_list!=null&&news_list.size()>0){
                        news_list.get(0).badge = 2;
                    }
                    if (rebate_list != null) {
                        // Rebate rows go in before news rows, so each group's badge row heads its
                        // group.
                        dataList.addAll(rebate_list);
                    }
                    if (news_list != null) {
                        dataList.addAll(news_list);
                    }
                }else {
                    // The empty placeholder is shown only when the response body is null, and hidden
                    // again by a later load. Two empty lists leave the list blank without it.
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
                // Runs for both null and non-null bodies, so a list emptied by the clear above is
                // redrawn too.
                actionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    private void initView(View view) {
        tysdkn_action_lv = view.findViewById(R.id.tysdkn_action_lv);
        tysdkn_ll_nothing = view.findViewById(R.id.tysdkn_ll_nothing);
        dataList = new ArrayList<>();
        actionAdapter = new ActionAdapter(getActivity(), dataList,this);
        tysdkn_action_lv.setAdapter(actionAdapter);

    }

    @Override
    public void onClick(String actionUrl) {
        onJump(WebViewFragment.newInstance(actionUrl,"活动详情", onFragJumpListener), WebViewFragment.TAG,"");
    }
}
