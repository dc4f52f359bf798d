// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.report.extension.LoginEventExtension;

import org.json.JSONArray;

import java.util.Map;

/** A login with its attempts: whether it was automatic and whether the network was connected. */
public class ReportEventGroup extends BaseEventModel<LoginEventExtension> {
    private boolean autoLogin;
    private Boolean netConnect;

    public ReportEventGroup() {
    }

    public ReportEventGroup(Parcel in) {
        super(in);
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        setAction(autoLogin ? "auto_login" : "manual_login");
    }

    public Boolean getNetConnect() {
        return netConnect;
    }

    public void setNetConnect(Boolean netConnect) {
        this.netConnect = netConnect;
    }

    @Override
    public Parcelable.Creator<LoginEventExtension> getCreator() {
        return LoginEventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "login";
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        map.put("action", getAction());
        map.put("start_time", getStartTime());
        map.put("duration", getDuration());
        if (netConnect != null) {
            map.put("net_connect", netConnect);
        }
        if (getExtension() != null) {
            JSONArray array = new JSONArray();
            for (LoginEventExtension e : getExtension()) {
                array.put(new org.json.JSONObject(e.toMap()));
            }
            map.put("extension", array);
        }
        return map;
    }
}
