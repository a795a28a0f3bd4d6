package com.quavidex.btprinter.httprequest;

/**
 * The fields every server reply carries, read with Gson: ret 0 means success, msg explains a
 * failure.
 */
public class HttpBaseBean {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
