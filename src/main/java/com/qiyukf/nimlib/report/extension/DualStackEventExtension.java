/*
 * Holds one dual-stack network event as a Parcelable extension of BaseEventExtension: the address
 * family, target, duration, state, code and message. Values are set through setters and crossed
 * between processes by writeToParcel and readFromParcel in one fixed field order. toMap flattens
 * them under keys that match the KEY_ constants. Equality and hashing cover all six fields plus
 * the base state.
 */
package com.qiyukf.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;

public class DualStackEventExtension extends BaseEventExtension {
    /**
     * Rebuilds instances from a Parcel through the Parcel constructor, which hands the work to
     * readFromParcel.
     */
    public static final Parcelable.Creator<DualStackEventExtension> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new DualStackEventExtension(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new DualStackEventExtension[size];
        }
    };
    /**
     * Key names match the literals that toMap writes, so code reading the map can look values up
     * with these constants.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_FAMILY = "family";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STATE = "state";
    public static final String KEY_TARGET = "target";
    private int code;
    private long duration;
    private String family;
    private String message;
    private int state;
    private String target;

    public DualStackEventExtension() {
    }

    /**
     * Used by CREATOR: the base class reads its part first, then this class reads its six fields.
     */
    public DualStackEventExtension(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getFamily() {
        return this.family;
    }

    public String getTarget() {
        return this.target;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getState() {
        return this.state;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // Reads must follow the exact order of writeToParcel: base fields, then family, target,
        // duration, state, code and message. A mismatch would shift every later value.
        super.readFromParcel(parcel);
        this.family = parcel.readString();
        this.target = parcel.readString();
        this.duration = parcel.readLong();
        this.state = parcel.readInt();
        this.code = parcel.readInt();
        this.message = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the base state first so that readFromParcel can call super.readFromParcel before
        // reading these fields.
        super.writeToParcel(parcel, flags);
        parcel.writeString(getFamily());
        parcel.writeString(getTarget());
        parcel.writeLong(getDuration());
        parcel.writeInt(getState());
        parcel.writeInt(getCode());
        parcel.writeString(getMessage());
    }

    @Override
    public Map<String, Object> toMap() {
        // Starts from the base map and adds all six fields. Null strings are stored as null values
        // rather than skipped, and duration, state and code are present even when zero.
        Map<String, Object> map = super.toMap();
        map.put("family", this.family);
        map.put("target", this.target);
        map.put("duration", Long.valueOf(this.duration));
        map.put("state", Integer.valueOf(this.state));
        map.put("code", Integer.valueOf(this.code));
        map.put("message", this.message);
        return map;
    }

    @Override
    public String toString() {
        return toMap().toString();
    }

    @Override
    public boolean isSame(BaseEventExtension baseEventExtension) {
        if (!(baseEventExtension instanceof DualStackEventExtension)) {
            return false;
        }
        return super.isSame(baseEventExtension);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, plus the base hash, so equal objects
        // get equal hashes.
        return Objects.hash(super.hashCode(), this.family, this.target, Long.valueOf(this.duration), Integer.valueOf(this.state), Integer.valueOf(this.code), this.message);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DualStackEventExtension)) {
            return false;
        }
        DualStackEventExtension dualStackEventExtension = (DualStackEventExtension) obj;
        if (!TextUtils.equals(getFamily(), dualStackEventExtension.getFamily()) || !TextUtils.equals(getTarget(), dualStackEventExtension.getTarget()) || getDuration() != dualStackEventExtension.getDuration() || getState() != dualStackEventExtension.getState() || getCode() != dualStackEventExtension.getCode() || !TextUtils.equals(getMessage(), dualStackEventExtension.getMessage())) {
            return false;
        }
        return super.equals(obj);
    }
}
