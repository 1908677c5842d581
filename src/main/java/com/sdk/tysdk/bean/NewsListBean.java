package com.sdk.tysdk.bean;

/**
 * A news list; CardFragment only keeps a list of its rows.
 */
public class NewsListBean {

    /**
     * DatalistBean declares no fields, so parsed rows carry no values.
     */
    public static class DatalistBean {
    }
}
