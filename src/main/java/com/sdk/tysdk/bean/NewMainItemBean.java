package com.sdk.tysdk.bean;

/**
 * One item of the 我的 grid in the init data.
 */
public class NewMainItemBean {

    private String title;
    private String url;
    private String img;
    /**
     * Gson fills these fields by name. A missing key leaves 0 or null.
     */
    private int integral;

    public String getTitle() { return title; }

    public String getUrl() { return url; }

    public String getImg() { return img; }

    public int getIntegral() { return integral; }
}
