package com.sdk.tysdk.ui;

import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.TYUserInfo;

/**
 * What the SDK keeps while it runs: the init data and the signed-in user, loaded by TYActivity.
 */
public class TYAppService {

    /**
     * These statics are shared by every page. They stay null or 0 until TYActivity's loads
     * succeed, and they last as long as the process.
     */
    public static NewInitSdkBean sNewInitSdkBean;
    public static TYUserInfo tyuserinfo;
    public static String bindPhoneUrl;
    public static String bindPhoneTitle;
    public static String token;
    /** 1 when the user has a pay password. */
    public static int hassetpaypassword;
    /** 1 when balance payments need no password. */
    public static int pay_pwd_free;
}
