package com.sdk.tysdk.bean;

import java.util.List;

/**
 * 活动列表: rebate rows and news rows, as the server's JSON names them.
 */
public class ActionListBean {

    /**
     * Gson fills these fields by name from the server's JSON, so renaming a field leaves it null
     * after parsing.
     */
    private List<ListBean> rebate_list;
    private List<ListBean> news_list;

    public List<ListBean> getRebate_list() { return rebate_list; }

    public List<ListBean> getNews_list() { return news_list; }

    /**
     * One row type serves both lists. badge is the only field set on the client.
     */
    public static class ListBean {
        /** Set by ActionFragment: 1 marks the first rebate row, 2 the first news row. */
        public int badge;
        private String label;
        private String title;
        private String description;
        private String url;
        private int is_rebate;
        private int visible;

        public String getLabel() { return label; }

        public String getTitle() { return title; }

        public String getDescription() { return description; }

        public String getUrl() { return url; }

        public int getIs_rebate() { return is_rebate; }

        public int getVisible() { return visible; }
    }
}
