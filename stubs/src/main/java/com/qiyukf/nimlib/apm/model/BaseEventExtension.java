// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.apm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra data of a reported event: whether the network was connected and the diagnosis task it
 * started; subclasses add fields to the parcel and to the map.
 */
public class BaseEventExtension implements Parcelable {
    public static final Parcelable.Creator<BaseEventExtension> CREATOR = new Parcelable.Creator<BaseEventExtension>() {
        @Override
        public BaseEventExtension createFromParcel(Parcel parcel) {
            BaseEventExtension e = new BaseEventExtension();
            e.readFromParcel(parcel);
            return e;
        }

        @Override
        public BaseEventExtension[] newArray(int size) {
            return new BaseEventExtension[size];
        }
    };

    private Boolean netConnect;
    private String detectTaskId;
    private Integer networkType;
    private String address;
    private String message;

    public BaseEventExtension() {
    }

    public Boolean getNetConnect() {
        return netConnect;
    }

    public void setNetConnect(Boolean netConnect) {
        this.netConnect = netConnect;
    }

    /** Records whether the network is connected now and its ConnectivityManager type. */
    public void attachCurrentNetworkInfo() {
        android.content.Context context = com.qiyukf.nimlib.NimCore.getContext();
        int type = com.qiyukf.nimlib.util.NetworkUtils.getNetworkType(context);
        netConnect = context == null ? null : type >= 0;
        if (networkType == null && context != null) {
            networkType = type;
        }
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetectTaskId() {
        return detectTaskId;
    }

    public void setDetectTaskId(String detectTaskId) {
        this.detectTaskId = detectTaskId;
    }

    public void readFromParcel(Parcel parcel) {
        netConnect = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        detectTaskId = parcel.readString();
        networkType = (Integer) parcel.readValue(Integer.class.getClassLoader());
        address = parcel.readString();
        message = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeValue(netConnect);
        parcel.writeString(detectTaskId);
        parcel.writeValue(networkType);
        parcel.writeString(address);
        parcel.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        if (netConnect != null) {
            map.put("net_connect", netConnect);
        }
        if (detectTaskId != null) {
            map.put("detect_task_id", detectTaskId);
        }
        if (networkType != null) {
            map.put("network_type", networkType);
        }
        if (address != null) {
            map.put("address", address);
        }
        if (message != null) {
            map.put("message", message);
        }
        return map;
    }

    /** Whether the other extension is of the same class (subclasses compare their fields too). */
    public boolean isSame(BaseEventExtension other) {
        return other != null && other.getClass() == getClass();
    }
}
