package com.sdk.tysdk.bean;

import java.util.List;

/**
 * The SDK's init data: the items of the 我的 grid and the index configuration.
 */
public class NewInitSdkBean {

    /**
     * IndexconfigBean declares no fields, so parsing keeps only how many entries came.
     */
    public List<IndexconfigBean> indexconfig;
    private List<NewMainItemBean> new_main_item;

    public List<NewMainItemBean> getNew_main_item() { return new_main_item; }

    public static class IndexconfigBean {
    }
}
