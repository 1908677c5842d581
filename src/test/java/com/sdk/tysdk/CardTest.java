/*
 * Robolectric tests of the card tab (tab 2), run against StubServer. They cover picking a card and
 * a pay way, the price shown and ordered, and the balance dialog with its password and
 * password-free settings. They also cover ways that need an installed app or a network, and server
 * errors that lead to the real-name form, the limit dialog or a toast. Dialogs and toasts are read
 * through Robolectric shadows, and server calls through lastCall.
 */
package com.sdk.tysdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

public class CardTest extends TYHarness {

    private static ViewGroup list(TYActivity activity, int id) {
        return activity.findViewById(id);
    }

    private static TYActivity openCards(TYActivity activity) {
        openTab(activity, 2);
        return waitForCards(activity);
    }

    /**
     * Polls until the card list exists and has a row, both after opening the tab and after coming
     * back from another screen.
     */
    private static TYActivity waitForCards(TYActivity activity) {
        waitFor(() -> list(activity, R.id.tysdkn_ll_gift_info) != null
                && list(activity, R.id.tysdkn_ll_gift_info).getChildCount() > 0);
        return activity;
    }

    /** Picks a card and a pay way, and taps the pay button. */
    private static void pay(TYActivity activity, int card, int way) {
        list(activity, R.id.tysdkn_ll_gift_info).getChildAt(card).performClick();
        list(activity, R.id.tysdkn_cb_current_user).getChildAt(way).performClick();
        activity.findViewById(R.id.tysdkn_pb_news).performClick();
        idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static void toast(String text) {
        // Resetting the toast record means that a later wait for the same text needs a new toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void payingOrdersThePickedCardAndWayAndOpensThePayPage() {
        TYActivity activity = openCards(start());
        assertEquals("我的余额: 100.0", ((TextView) activity.findViewById(R.id.price)).getText().toString());
        ViewGroup cards = list(activity, R.id.tysdkn_ll_gift_info);
        assertEquals(asList("30天", "首开8折", "赠送300宇币", "30.0", "29.9", "元", "5%", " 另赠", "7天", "会员"),
                texts(cards.getChildAt(0)));
        ViewGroup ways = list(activity, R.id.tysdkn_cb_current_user);
        pay(activity, 2, 1);
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.select).getVisibility());
        assertEquals(View.VISIBLE, cards.getChildAt(2).findViewById(R.id.select).getVisibility());
        assertEquals(View.INVISIBLE, ways.getChildAt(0).findViewById(R.id.tysdkn_game_pay_select).getVisibility());
        assertEquals(View.VISIBLE, ways.getChildAt(1).findViewById(R.id.tysdkn_game_pay_select).getVisibility());
        // The order names the third card and the second way, alipay; only the tail of the form is
        // checked.
        assertTrue(lastCall("card/order").endsWith("&card_id=3&paytype=alipay&amount=268.2&pwd="));
        waitFor(() -> activity.findViewById(R.id.tysdkn_webview) != null);
        WebView page = activity.findViewById(R.id.tysdkn_webview);
        // StubServer gives an unpaid order on a way other than the balance a pay.html URL in
        // payconfig, which is expected to open in the web view.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(NetHandler.BASE_URL + "pay.html?order="));
        activity.findViewById(R.id.tysdkn_title).performClick();
        waitForCards(activity).findViewById(R.id.tysdkn_pb_news).performClick();
        idle();
        // The picks start over on return. 23.92 is the first card's 29.9 at its first-buy rate
        // (29.9 × 0.8 = 23.92), and way 0, the balance, is the way that asks with this amount
        // dialog.
        assertEquals("支付金额: 23.92元", message());
    }

    @Test
    @Config(qualifiers = "de")
    public void priceIsTheFirstBuyDiscountRoundedToCentsAndMustBeBelowTheBalance() {
        // The balance is 30. Cards 1 and 2 have first-buy rates in tenths (7 and 5), card 3 costs
        // exactly the balance and card 4 costs nothing; firestBuy is filled in as true, then as
        // false.
        String page = "{\"balance\": 30, \"firestBuy\": %s, \"cardList\": [{\"id\": 1, \"amount\": 9.99, \"first\": 7},"
                + " {\"id\": 2, \"amount\": 1, \"first\": 5}, {\"id\": 3, \"amount\": 30}, {\"id\": 4, \"amount\": 0}],"
                + " \"payWayList\": [{\"name\": \"余额\", \"key\": \"ptb\"}]}";
        StubServer.files.put("card.json", String.format(page, true));
        TYActivity activity = openCards(start());
        ViewGroup cards = list(activity, R.id.tysdkn_ll_gift_info);
        assertEquals(View.VISIBLE, cards.getChildAt(0).findViewById(R.id.discont).getVisibility());
        assertEquals(View.INVISIBLE, cards.getChildAt(2).findViewById(R.id.discont).getVisibility());
        pay(activity, 0, 0);
        // 9.99 × 0.7 = 6.993, which is shown rounded to cents.
        assertEquals("支付金额: 6.99元", message());
        pay(activity, 1, 0);
        // 1 × 0.5 gives 0.5, with no trailing zero.
        assertEquals("支付金额: 0.5元", message());
        pay(activity, 2, 0);
        // 30 is not below the balance of 30, so only a toast is expected, with no order.
        toast("余额不足");
        pay(activity, 3, 0);
        // No dialog button is tapped and no order came before, so a zero price is expected to be
        // ordered at once.
        assertTrue(lastCall("card/order").endsWith("&card_id=4&paytype=ptb&amount=0.0&pwd="));

        StubServer.files.put("card.json", String.format(page, false));
        openCards(activity);
        assertEquals(View.GONE, list(activity, R.id.tysdkn_ll_gift_info).getChildAt(0)
                .findViewById(R.id.discont).getVisibility());
        pay(activity, 0, 0);
        assertEquals("支付金额: 9.99元", message());
    }

    @Test
    public void balancePaymentAsksWhatThePasswordSettingsCallFor() {
        TYActivity activity = openCards(start());
        pay(activity, 0, 0);
        assertEquals("支付金额: 23.92元", message());
        // Neutral leads from the amount dialog to the pay password settings, where an empty entry
        // is refused.
        click(AlertDialog.BUTTON_NEUTRAL);
        activity.findViewById(R.id.tysdkn_pay_pwd_btn).performClick();
        toast("请输入支付密码");
        ((EditText) activity.findViewById(R.id.tysdkn_pay_pwd_et)).setText("123456");
        activity.findViewById(R.id.tysdkn_pay_pwd_btn).performClick();
        toast("支付密码已设置");
        assertTrue(lastCall("user/paypwd").endsWith("&pwd=123456"));
        activity.findViewById(R.id.tysdkn_title).performClick();

        pay(waitForCards(activity), 0, 0);
        // With a password set, paying shows a dialog whose view is the password field. An empty
        // entry is refused, and the filled one goes into the order, which StubServer answers
        // unpaid; hence the failure toast.
        AlertDialog passDialog = dialog();
        click(AlertDialog.BUTTON_POSITIVE);
        toast("请输入支付密码");
        ((EditText) shadowOf(passDialog).getView()).setText("123456");
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(lastCall("card/order").endsWith("&card_id=1&paytype=ptb&amount=23.92&pwd=123456"));
        toast("支付失败");

        pay(activity, 0, 0);
        click(AlertDialog.BUTTON_NEUTRAL);
        activity.findViewById(R.id.tysdkn_pwd_free_cb).performClick();
        toast("已开启免密支付");
        // The password-free box is saved in TYAppService.pay_pwd_free; then, with paid set, one
        // positive tap pays without asking for a password.
        assertEquals(1, TYAppService.pay_pwd_free);
        activity.findViewById(R.id.tysdkn_title).performClick();
        StubServer.paid = true;
        pay(waitForCards(activity), 0, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        toast("支付成功");
    }

    @Test
    public void otherPayWaysNeedWeixinAndFinishWhenPaidOrSayOffline() {
        TYActivity activity = openCards(start());
        pay(activity, 0, 2);
        // Way 2 is weixin, which is refused with a toast until com.tencent.mm is installed.
        toast("微信没有安装");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        StubServer.paid = true;
        pay(activity, 0, 2);
        toast("支付成功");
        assertTrue(lastCall("card/order").contains("&paytype=weixin&"));
        assertTrue(activity.isFinishing());

        // With no active network, both paying and opening the tab are expected to stop at the
        // network toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pay(activity, 0, 1);
        toast("请检查网络");
        openTab(activity, 2);
        toast("请检查网络");
    }

    @Test
    public void errorsOpenTheRealNameFormOrTheLimitTipOrShowTheMessage() {
        // real 0 makes StubServer refuse orders with code 30001, which is expected to show a
        // dialog leading to the real-name form.
        StubServer.user.put("real", "0");
        TYActivity activity = openCards(start());
        pay(activity, 0, 1);
        waitFor(() -> dialog() != null && message().contains("实名认证"));
        click(AlertDialog.BUTTON_POSITIVE);
        AlertDialog form = dialog();
        click(AlertDialog.BUTTON_POSITIVE);
        toast("请输入真实姓名");
        // The form's view holds the name field and then the ID field; the name travels URL-encoded
        // as UTF-8.
        ViewGroup fields = (ViewGroup) shadowOf(form).getView();
        ((EditText) fields.getChildAt(0)).setText("张三");
        ((EditText) fields.getChildAt(1)).setText("110101199001011234");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("user/realname?token=stub-token-10001&name=%E5%BC%A0%E4%B8%89&idcard=110101199001011234",
                lastCall("user/realname"));
        waitFor(() -> !form.isShowing());

        // The real-name call set real to 1, so this order gets past that check and hits the limit:
        // the first card's price is above 1, which gives code 30000 and the limit dialog.
        StubServer.user.put("recharge_limit", "1");
        pay(activity, 0, 1);
        waitFor(() -> "充值限额".equals(shadowOf(dialog()).getTitle().toString()));
        // A token that differs from the account's gets code 10003, and its server message is shown
        // as the toast.
        TYAppService.token = "expired";
        pay(activity, 0, 1);
        toast("登录已失效，请重新登录");
        // Port 1 on loopback, where the test expects no server, makes the request fail with a
        // toast that starts with the network error text.
        NetHandler.BASE_URL = "http://127.0.0.1:1/";
        pay(activity, 0, 1);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络错误"));
    }
}
