/*
 * Holds the outcome of one API call as a serializable value made of a sequence number, an untyped
 * payload, the called method's name and its result string.
 */
package com.qiyukf.nimlib.sdk.generic.result;

import java.io.Serializable;

/**
 * 通用回传信息
 */
public class GenericTypeAPICallResult implements Serializable {

    private long sn;

    private Object data;

    // 调用方法名字
    private final String name;

    // 调用api结果
    private final String result;

    public GenericTypeAPICallResult(long sn, Object data, String name, String result) {
        this.sn = sn;
        this.data = data;
        this.name = name;
        this.result = result;
    }

    /**
     * Leaves sn at 0 and data at null, so getSn and getData on a result built here return those
     * defaults.
     */
    public GenericTypeAPICallResult(String name, String result) {
        this.sn = 0;
        this.data = null;
        this.name = name;
        this.result = result;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getResult() {
        return result;
    }

    public long getSn() {
        return sn;
    }
}
