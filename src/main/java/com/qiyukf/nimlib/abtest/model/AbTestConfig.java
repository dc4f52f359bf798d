/*
 * Holds one encryption A/B test setting: an on/off flag, asymmetric and symmetric type codes, a
 * retry interval and a time gate. It moves between JSON, Parcel and Java serialization. The
 * setting counts as active only when it is enabled and the current time has passed retryTTL. While
 * it is active, getKey builds its identity from the two type codes alone.
 */
package com.qiyukf.nimlib.abtest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.log.impl.core.Logger2;
import com.qiyukf.nimlib.push.packet.asymmetric.AsymmetricType;
import com.qiyukf.nimlib.push.packet.symmetry.SymmetryType;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * AB15测试配置项
 */
public final class AbTestConfig implements Parcelable, Serializable {

    /**
     * Rebuilds instances through the Parcel constructor, so reads follow the field order that
     * writeToParcel writes.
     */
    public static final Creator<AbTestConfig> CREATOR = new Creator<AbTestConfig>() {
        @Override
        public final AbTestConfig createFromParcel(Parcel parcel) {
            return new AbTestConfig(parcel);
        }

        @Override
        public final AbTestConfig[] newArray(int size) {
            return new AbTestConfig[size];
        }
    };

    /**
     * Defaults to false, so a config built from missing or bad JSON is never active.
     */
    private boolean enabled = false;

    // 非对称算法的加密类型
    private int asymmetricType = 0;

    // 对称算法的加密类型
    private int symmetryType = 0;

    // 重试间隔
    private long retryInterval = 0;

    // 在此时间点之前配置不生效
    private long retryTTL = 0;

    /**
     * 无参构造函数
     */
    public AbTestConfig() {
    }

    /**
     * 从parcel构造
     *
     * @param parcel Parcel
     */
    public AbTestConfig(Parcel parcel) {
        // The read order must match writeToParcel exactly (byte, int, int, long, long), or later
        // fields read the wrong bytes.
        enabled = parcel.readByte() != 0;
        asymmetricType = parcel.readInt();
        symmetryType = parcel.readInt();
        retryInterval = parcel.readLong();
        retryTTL = parcel.readLong();
    }

    /**
     * Missing keys fall back to false or 0. If the text cannot be parsed, the error is logged and
     * a default, disabled config is returned instead of null.
     */
    public static AbTestConfig fromJson(String content) {
        AbTestConfig config = new AbTestConfig();
        try {
            JSONObject jsonObject = new JSONObject(content);
            config.enabled = jsonObject.optBoolean("enabled");
            config.asymmetricType = jsonObject.optInt("asymmetricType");
            config.symmetryType = jsonObject.optInt("symmetryType");
            config.retryInterval = jsonObject.optLong("retryInterval");
            config.retryTTL = jsonObject.optLong("retryTTL");
        } catch (Throwable e) {
            Logger2.d("AB15Test", "AB15Test fromJson error,json = " + content, e);
        }
        return config;
    }

    /**
     * Moving retryTTL into the future switches an enabled config off until that moment, because
     * isActive compares against it.
     */
    public final void setRetryTTL(long retryTTL) {
        this.retryTTL = retryTTL;
    }

    /**
     * The comparison is strict. With retryTTL = 1000, the config is inactive at time 1000 and
     * active from 1001. With retryTTL = 0, any enabled config is active.
     */
    public final boolean isActive() {
        return this.enabled && System.currentTimeMillis() > this.retryTTL;
    }

    public final AsymmetricType getAsymmetricType() {
        return AsymmetricType.value(asymmetricType);
    }

    public final SymmetryType getSymmetryType() {
        return SymmetryType.value(symmetryType);
    }

    public final long getRetryInterval() {
        return retryInterval;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * An inactive config always yields an empty key. An active one with asymmetricType 2 and
     * symmetryType 1 yields "2_1", so configs that differ only in retryInterval or retryTTL share
     * a key.
     */
    public final String getKey() {
        if (!isActive()) {
            return "";
        }
        return asymmetricType + "_" + symmetryType;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbTestConfig)) {
            return false;
        }
        AbTestConfig that = (AbTestConfig) o;
        // Compares all five fields, the same set that hashCode hashes, so equal configs have equal
        // hashes.
        return enabled == that.enabled &&
                asymmetricType == that.asymmetricType &&
                symmetryType == that.symmetryType &&
                retryInterval == that.retryInterval &&
                retryTTL == that.retryTTL;
    }

    /**
     * The keys match the ones fromJson reads, so toJson output parses back into an equal config.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("enabled", enabled);
            jsonObject.put("asymmetricType", asymmetricType);
            jsonObject.put("symmetryType", symmetryType);
            jsonObject.put("retryInterval", retryInterval);
            jsonObject.put("retryTTL", retryTTL);
        } catch (Throwable e) {
            Logger2.d("AB15Test", "AB15Test toJson error", e);
        }
        return jsonObject;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(enabled, asymmetricType, symmetryType, retryInterval, retryTTL);
    }

    @Override
    public final String toString() {
        return "AB15Test{" +
                "enabled=" + enabled +
                ", asymmetricType=" + asymmetricType +
                ", symmetryType=" + symmetryType +
                ", retryInterval=" + retryInterval +
                ", retryTTL=" + retryTTL +
                '}';
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The boolean is written as one byte (1 or 0) because it is read back with readByte() !=
        // 0.
        parcel.writeByte((byte) (enabled ? 1 : 0));
        parcel.writeInt(asymmetricType);
        parcel.writeInt(symmetryType);
        parcel.writeLong(retryInterval);
        parcel.writeLong(retryTTL);
    }

}
