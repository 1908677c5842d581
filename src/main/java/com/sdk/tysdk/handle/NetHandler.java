/*
 * Each public method names a server path and the type Gson should build from data, then hands off
 * to post, which does all the work. All methods except realName read the token from TYAppService
 * at call time, so they need TYActivity to have stored it first. realName takes the token as an
 * argument. Extra form fields travel as alternating name and value strings.
 */
package com.sdk.tysdk.handle;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.tysdk.bean.ActionListBean;
import com.sdk.tysdk.bean.BuyCardBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewPayResult;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The SDK's calls to its server. Each posts a form with the user's token on a worker thread and
 * answers on the main thread: the server's JSON is {code, msg, data}, code 0 hands data to onSuccess,
 * any other code and any network failure reach onFail.
 */
public class NetHandler {

    /** The server's address; by default the stand-in in stubs/ on this machine. */
    public static String BASE_URL = "http://127.0.0.1:8765/";

    public static void getInitData(NewNetCallBack<NewInitSdkBean> callBack) {
        post("sdk/init", TYAppService.token, NewInitSdkBean.class, callBack);
    }

    public static void getUserInfo(NewNetCallBack<TYUserInfo> callBack) {
        post("user/info", TYAppService.token, TYUserInfo.class, callBack);
    }

    public static void getActiveListUrl(NewNetCallBack<ActionListBean> callBack) {
        post("active/list", TYAppService.token, ActionListBean.class, callBack);
    }

    public static void getPayPageIndex(NewNetCallBack<BuyCardBean> callBack) {
        post("card/index", TYAppService.token, BuyCardBean.class, callBack);
    }

    /**
     * amount is sent through string concatenation of a double, so 30 goes as "30.0". A null pwd is
     * sent as an empty value.
     */
    public static void createVipCardOrder(int cardId, String paytype, double amount, String pwd,
                                          NewNetCallBack<NewPayResult> callBack) {
        post("card/order", TYAppService.token, NewPayResult.class, callBack, "card_id", "" + cardId, "paytype", paytype,
                "amount", "" + amount, "pwd", pwd);
    }

    /**
     * Uses the token passed in rather than TYAppService.token, so Dialogs.showRealName submits
     * with whatever token its caller holds.
     */
    public static void realName(String token, String name, String idcard, NewNetCallBack<Object> callBack) {
        post("user/realname", token, Object.class, callBack, "name", name, "idcard", idcard);
    }

    public static void setPayPassword(String pwd, NewNetCallBack<Object> callBack) {
        post("user/paypwd", TYAppService.token, Object.class, callBack, "pwd", pwd);
    }

    public static void setPayPwdFree(int free, NewNetCallBack<Object> callBack) {
        post("user/pwdfree", TYAppService.token, Object.class, callBack, "free", "" + free);
    }

    private static <T> void post(final String path, final String token, final Class<T> type,
                                 final NewNetCallBack<T> callBack, final String... params) {
        // A new thread starts for each call, so calls can run at once and their answers can arrive
        // in any order.
        new Thread(() -> {
            T data = null;
            OnetError error = null;
            try {
                // Builds the urlencoded body: token first, then each name and value pair, with
                // names written raw and values encoded. For example, setPayPwdFree(1) with token
                // ab gives token=ab&free=1.
                StringBuilder form = new StringBuilder("token=" + encode(token));
                for (int i = 0; i < params.length; i += 2) {
                    form.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
                // A connect or read that takes over 10 seconds throws and ends as NET_ERROR.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Writing a body makes HttpURLConnection send the request as a POST rather than a
                // GET.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                // An HTTP status of 400 or above makes getInputStream throw, and a body that is
                // not a JSON object makes getAsJsonObject throw. Both cases reach the catch below.
                JsonObject json = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))
                        .getAsJsonObject();
                int code = json.get("code").getAsInt();
                if (code == 0) {
                    data = new Gson().fromJson(json.get("data"), type);
                } else {
                    // A nonzero code without a msg field throws here instead, and the call ends as
                    // NET_ERROR.
                    error = new OnetError(code, json.get("msg").getAsString());
                }
            } catch (Exception e) {
                // Every exception in the block lands here, parsing included, so NET_ERROR covers
                // both an unreachable server and a reply of the wrong shape.
                error = new OnetError(OnetError.NET_ERROR, "网络错误: " + e.getMessage());
            }
            final T result = data;
            final OnetError failure = error;
            // Exactly one of onSuccess and onFail runs per call, always on the main thread, so
            // callbacks may touch views.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (failure == null) {
                    callBack.onSuccess(result);
                } else {
                    callBack.onFail(failure);
                }
            });
        }).start();
    }

    /**
     * A null value becomes an empty field rather than the text null.
     */
    private static String encode(String value) throws Exception {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
