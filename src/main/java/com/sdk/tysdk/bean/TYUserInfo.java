/*
 * Holds the signed-in user as Gson parses it from user/info. TYActivity copies its token,
 * hassetpaypassword and pay_pwd_free into TYAppService once it loads.
 */
package com.sdk.tysdk.bean;

/**
 * The signed-in user.
 */
public class TYUserInfo {

    private String phone;
    /** 0 未认证, 1 已认证, 2 认证审核中, 3 认证失败. */
    private int real;
    private int message;
    private String token;
    private int hassetpaypassword;
    private int pay_pwd_free;

    public String getPhone() { return phone; }

    public int getReal() { return real; }

    public int getMessage() { return message; }

    public String getToken() { return token; }

    public int getHassetpaypassword() { return hassetpaypassword; }

    public int getPay_pwd_free() { return pay_pwd_free; }
}
