/*
 * Holds what one cell of the 我的 grid shows: a link, a feature name, an alert message, an integral
 * value, and whether a right icon appears and which one. It only stores values, with a getter and
 * a setter for each field.
 */
package com.sdk.tysdk.bean;

/**
 * One cell of the 我的 grid, built by MineItemAdapter from a NewMainItemBean.
 */
public class MineIconInfo {

    private String url;
    private String featureName;
    private String alertMessage;
    private int integral;
    private boolean rightIconShow;
    /**
     * Unlike url, this is an int, so it cannot hold a link string.
     */
    private int rightIconUrl;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getFeatureName() { return featureName; }

    public void setFeatureName(String featureName) { this.featureName = featureName; }

    public String getAlertMessage() { return alertMessage; }

    public void setAlertMessage(String alertMessage) { this.alertMessage = alertMessage; }

    public int getIntegral() { return integral; }

    public void setIntegral(int integral) { this.integral = integral; }

    public boolean isRightIconShow() { return rightIconShow; }

    public void setRightIconShow(boolean rightIconShow) { this.rightIconShow = rightIconShow; }

    public int getRightIconUrl() { return rightIconUrl; }

    public void setRightIconUrl(int rightIconUrl) { this.rightIconUrl = rightIconUrl; }
}
