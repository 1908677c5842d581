/*
 * Builds each dialog with AlertDialog.Builder and routes it through show, which dismisses the
 * previous one first, so at most one dialog from here is open at a time. The two input dialogs
 * wire their positive button through onPositive after showing, so validation can keep them open.
 * Their answers go back through the listener interfaces, and showRealName also submits to
 * NetHandler.realName.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.NoSecretPayCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.interfaces.RealNameListener;
import com.sdk.tysdk.interfaces.RealNameTipListener;

/**
 * The SDK's dialogs. The one shown last is kept, so that cleanDialog() dismisses it.
 */
public class Dialogs {

    /**
     * Holds only the latest dialog. A dialog dismissed by its own buttons stays referenced until
     * the next show or cleanDialog.
     */
    private static AlertDialog dialog;

    public static void cleanDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        // Dismissing first keeps a replaced dialog from staying on screen beneath the new one.
        cleanDialog();
        dialog = builder.show();
        return dialog;
    }

    public static void showLoadingDialog(Activity activity) {
        // Not cancelable, so the back key does not close it. cleanDialog or the next show removes
        // it.
        show(new AlertDialog.Builder(activity).setMessage("加载中...").setCancelable(false));
    }

    public static void showTYPayNoSecretDialog(Activity activity, String price, final NoSecretPayCallBack callBack) {
        show(new AlertDialog.Builder(activity).setTitle("确认支付").setMessage("支付金额: " + price + "元")
                .setPositiveButton("确认支付", (d, which) -> callBack.confirmPay())
                .setNeutralButton("密码管理", (d, which) -> callBack.goPassManager()));
    }

    /** Asks for the pay password; showForget adds 忘记密码. */
    public static void showTYPayPassDialog(final Activity activity, String price, boolean showForget,
                                           final PayPassCallBack callBack) {
        final EditText password = field(activity, "支付密码");
        // Opens a numeric keypad and masks the digits typed.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("支付金额: " + price + "元")
                .setView(password)
                .setPositiveButton("确认", null)
                .setNegativeButton("取消", (d, which) -> callBack.close());
        if (showForget) {
            builder.setNeutralButton("忘记密码", (d, which) -> callBack.forget());
        }
        onPositive(show(builder), () -> {
            if (empty(activity, password, "请输入支付密码")) {
                return;
            }
            // The dialog closes only once the password is non-empty, and then the password goes to
            // pay.
            cleanDialog();
            callBack.pay(password.getText().toString());
        });
    }

    public static void showRealNameTip(Activity activity, final RealNameTipListener listener) {
        show(new AlertDialog.Builder(activity).setTitle("实名认证").setMessage("根据国家规定，充值前需要完成实名认证")
                .setNegativeButton("我知道了", (d, which) -> listener.onISee())
                .setPositiveButton("去完善", (d, which) -> listener.onPerfect()));
    }

    /** Name and ID-number form; submit sends them with token, closable adds 关闭. */
    public static void showRealName(final Activity activity, final String token, boolean closable,
                                    final RealNameListener listener) {
        final EditText name = field(activity, "真实姓名");
        final EditText idcard = field(activity, "身份证号");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(name);
        form.addView(idcard);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("实名认证").setView(form)
                .setCancelable(false).setPositiveButton("提交", null);
        if (closable) {
            builder.setNegativeButton("关闭", (d, which) -> listener.onClose());
        }
        onPositive(show(builder), () -> {
            // The checks short-circuit in order: a missing name is reported first, and the ID
            // number is not checked until the name is filled.
            if (empty(activity, name, "请输入真实姓名") || empty(activity, idcard, "请输入身份证号")) {
                return;
            }
            // The dialog stays open during and after the request, and the listener decides what
            // follows.
            NetHandler.realName(token, name.getText().toString(), idcard.getText().toString(),
                    new NewNetCallBack<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            AppUtils.show(activity, "实名认证已提交");
                            listener.onSuccess();
                        }

                        @Override
                        public void onFail(OnetError error) {
                            AppUtils.show(activity, error.getMsg());
                            listener.onFail();
                        }
                    });
        });
    }

    public static void showRechargeLimitTip(Activity activity) {
        // A null listener on 确定 means the button just dismisses the dialog.
        show(new AlertDialog.Builder(activity).setTitle("充值限额").setMessage("您已达到充值限额，暂时无法充值")
                .setPositiveButton("确定", null));
    }

    private static EditText field(Activity activity, String hint) {
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        return editText;
    }

    /**
     * Returns true and shows msg when the field is empty, so callers stop on true.
     */
    private static boolean empty(Activity activity, EditText editText, String msg) {
        if (TextUtils.isEmpty(editText.getText())) {
            AppUtils.show(activity, msg);
            return true;
        }
        return false;
    }

    /** Runs action on the positive button without closing the dialog, so a refused field keeps it open. */
    private static void onPositive(AlertDialog alertDialog, Runnable action) {
        // This must run after show, because AlertDialog creates its buttons only then and
        // getButton returns null before that. Setting a click handler on the button itself
        // replaces the handler that would dismiss the dialog.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> action.run());
    }
}
