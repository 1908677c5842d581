/*
 * Two controls share one callback factory: the pay-password button and the password-free checkbox
 * each send one NetHandler call. saved turns the answer into either an update of TYAppService or a
 * reset of the checkbox plus the server's msg. The checkbox starts from TYAppService.pay_pwd_free,
 * so it shows whatever TYActivity loaded from user/info.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.R;

/**
 * 密码管理: sets the pay password and switches password-free payment, each saved on the server and in
 * TYAppService, so the next balance payment asks for what they call for.
 */
@SuppressLint("ValidFragment")
public class PasswordManageFragment extends NewBaseF {

    /**
     * Kept as a field so that the failure callback built in saved can reset it.
     */
    private CheckBox free;

    public PasswordManageFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PasswordManageFragment newInstance(OnFragJumpListener onFragJumpListener) {
        PasswordManageFragment fragment = new PasswordManageFragment(onFragJumpListener);
        // An empty Bundle, because the page takes no arguments.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    void onScreenOrientationChange(boolean isLand) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tysdkn_fragment_password, null, false);
        view.findViewById(R.id.tysdkn_title).setOnClickListener(v -> onBack());
        final EditText pwd = view.findViewById(R.id.tysdkn_pay_pwd_et);
        view.findViewById(R.id.tysdkn_pay_pwd_btn).setOnClickListener(v -> {
            // An empty field is refused here and never reaches the server.
            if (TextUtils.isEmpty(pwd.getText())) {
                show("请输入支付密码");
                return;
            }
            NetHandler.setPayPassword(pwd.getText().toString(),
                    saved(() -> TYAppService.hassetpaypassword = 1, "支付密码已设置"));
        });
        free = view.findViewById(R.id.tysdkn_pwd_free_cb);
        free.setChecked(TYAppService.pay_pwd_free == 1);
        free.setOnClickListener(v -> {
            // The click has already toggled the box, so isChecked is the state the user wants.
            // value is captured so that the success callback stores the same number that was sent.
            final int value = free.isChecked() ? 1 : 0;
            NetHandler.setPayPwdFree(value,
                    saved(() -> TYAppService.pay_pwd_free = value, value == 1 ? "已开启免密支付" : "已关闭免密支付"));
        });
        return view;
    }

    /** Keeps a setting once the server has saved it; else shows the server's msg and the kept state. */
    private NewNetCallBack<Object> saved(final Runnable keep, final String msg) {
        return new NewNetCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                keep.run();
                show(msg);
            }

            @Override
            public void onFail(OnetError error) {
                // This runs on the failure of either call and puts the box back to the stored
                // state. For a failed toggle this undoes the click: unchecking while pay_pwd_free
                // is 1 and getting a refusal puts the tick back.
                free.setChecked(TYAppService.pay_pwd_free == 1);
                show(error.getMsg());
            }
        };
    }
}
