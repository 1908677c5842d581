package com.sdk.tysdk.bean;

/**
 * A failed server call: the server's code and msg, or NET_ERROR when the server could not be reached.
 */
public class OnetError {

    /**
     * NetHandler uses NET_ERROR for any exception, including a malformed answer, not only for a
     * lost connection.
     */
    public static final int NET_ERROR = -1;

    private int code;
    private String msg;

    public OnetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }
}
