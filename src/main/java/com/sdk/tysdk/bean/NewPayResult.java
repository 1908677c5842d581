package com.sdk.tysdk.bean;

/**
 * The answer to an order: status 1 is paid; a payconfig param is the page that completes the payment.
 */
public class NewPayResult {

    private int status;
    /**
     * payconfig is null when the answer has none, so check it before calling getParam.
     */
    private Payconfig payconfig;

    public int getStatus() { return status; }

    public Payconfig getPayconfig() { return payconfig; }

    public static class Payconfig {
        private String param;

        public String getParam() { return param; }
    }
}
