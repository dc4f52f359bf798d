/*
 * Describes one call to a custom interface: the interface name and its parameter string, which are
 * fixed, plus a caller-supplied data object and a serial number, which can be changed afterwards.
 * isValid reports whether name and param are both non-empty.
 */
package com.qiyukf.nimlib.sdk.generic.param;

import android.text.TextUtils;

/** 调用自定义接口的参数 **/
public class GenericTypeAPICallParam {

    /**
     * 调用者自定义数据
     */
    private Object data;
    /**
     * 将要调用的接口名
     */
    private final String name;
    /**
     * 将要调用接口的参数
     */
    private final String param;
    /**
     * 调用时的序列号
     */
    private long sn;

    public GenericTypeAPICallParam(long sn, Object data, String name, String param) {
        this.sn = sn;
        this.data = data;
        this.name = name;
        this.param = param;
    }

    /**
     * The serial number starts at 0 and data at null; both can be assigned later through setSn and
     * setData.
     */
    public GenericTypeAPICallParam(String name, String param) {
        this.sn = 0;
        this.data = null;
        this.name = name;
        this.param = param;
    }

    public Object getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getParam() {
        return param;
    }

    public long getSn() {
        return sn;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setSn(long sn) {
        this.sn = sn;
    }

    // 判断该对象是否有效，内部会判断内部参数是否不为空
    public boolean isValid() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(param))
            return false;
        return true;
    }
}
