/*
 * Parcelable report extension that the typed event classes build by setting an operation type,
 * target, code, context, description and, optionally, foreground flags. writeToParcel and
 * readFromParcel keep one field order and encode each nullable Boolean as -1, 0 or 1. toMap turns
 * the object into report keys and leaves out null values. Equality, hashing and isSame all cover
 * every field of this class.
 */
package com.qiyukf.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public class ReportEventExtension extends BaseEventExtension {
    /**
     * Code and operation type are primitive ints, so toMap always includes them and they are 0
     * when never set.
     */
    private int code;
    private String context;
    private String description;
    /**
     * Null means the state was not sampled, and toMap then leaves out the key.
     */
    private Boolean foreground;
    private Boolean foregBackgSwitch;
    private int operationType;
    private String target;
    private static final AtomicLong requestIdCounter = new AtomicLong(0);
    private static final AtomicLong eventIdCounter = new AtomicLong(0);
    private static Pair<Boolean, Boolean> lastForegroundState = null;
    private static Pair<Long, Long> lastNetworkSpan = null;
    public static final Parcelable.Creator<ReportEventExtension> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ReportEventExtension(parcel);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ReportEventExtension[size];
        }
    };

    /**
     * Leaves both flags null so they stay out of toMap until a setter runs.
     */
    public ReportEventExtension() {
        this.foreground = null;
        this.foregBackgSwitch = null;
    }

    public ReportEventExtension(Parcel parcel) {
        this.foreground = null;
        this.foregBackgSwitch = null;
        readFromParcel(parcel);
    }

    public final Integer getOperationType() {
        return Integer.valueOf(this.operationType);
    }

    public final void setOperationType(Integer operationType) {
        // A null operationType throws NullPointerException on unboxing.
        this.operationType = operationType.intValue();
    }

    public final String getTarget() {
        return this.target;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final Integer getCode() {
        return Integer.valueOf(this.code);
    }

    public final void setCode(Integer code) {
        // As with setOperationType, a null code throws on unboxing.
        this.code = code.intValue();
    }

    public final void setContext(String context) {
        this.context = context;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final Boolean getForeground() {
        return this.foreground;
    }

    public final void setForeground(boolean foreground) {
        this.foreground = Boolean.valueOf(foreground);
    }

    public final void setForegBackgSwitch(boolean foregBackgSwitch) {
        this.foregBackgSwitch = Boolean.valueOf(foregBackgSwitch);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        // Must mirror writeToParcel: base fields, operationType, target, code, description,
        // context, foreground, then foregBackgSwitch.
        super.readFromParcel(parcel);
        this.operationType = parcel.readInt();
        this.target = parcel.readString();
        this.code = parcel.readInt();
        this.description = parcel.readString();
        this.context = parcel.readString();
        // -1 stands for null, 0 for false, 1 for true
        int foregroundState = parcel.readInt();
        if (foregroundState != -1) {
            if (foregroundState != 0) {
                if (foregroundState == 1) {
                    this.foreground = true;
                }
            } else {
                this.foreground = false;
            }
        } else {
            this.foreground = null;
        }
        // Decoded exactly like foreground, and the two ints must stay in this order.
        int switchState = parcel.readInt();
        if (switchState != -1) {
            if (switchState != 0) {
                if (switchState == 1) {
                    this.foregBackgSwitch = true;
                }
            } else {
                this.foregBackgSwitch = false;
            }
        } else {
            this.foregBackgSwitch = null;
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.operationType);
        parcel.writeString(this.target);
        parcel.writeInt(this.code);
        parcel.writeString(this.description);
        parcel.writeString(this.context);
        Boolean foreground = this.foreground;
        // Both flags are written last and in this order, because the reader takes them after
        // context.
        parcel.writeInt(foreground == null ? -1 : Boolean.TRUE.equals(foreground) ? 1 : 0);
        Boolean foregBackgSwitch = this.foregBackgSwitch;
        parcel.writeInt(foregBackgSwitch != null ? Boolean.TRUE.equals(foregBackgSwitch) ? 1 : 0 : -1);
    }

    @Override
    public Map<String, Object> toMap() {
        // For example, operation type 5, code 0 and target "x" with nothing else set give
        // operation_type 5, target "x" and code 0 on top of the base keys. Description, context
        // and both flags are added only when they are non-null.
        Map<String, Object> map = super.toMap();
        map.put("operation_type", Integer.valueOf(this.operationType));
        String target = this.target;
        if (target != null) {
            map.put("target", target);
        }
        map.put("code", Integer.valueOf(this.code));
        String description = this.description;
        if (description != null) {
            map.put("description", description);
        }
        String context = this.context;
        if (context != null) {
            map.put("context", context);
        }
        Boolean foreground = this.foreground;
        if (foreground != null) {
            map.put("foreground", foreground);
        }
        Boolean foregBackgSwitch = this.foregBackgSwitch;
        if (foregBackgSwitch != null) {
            map.put("foreg_backg_switch", foregBackgSwitch);
        }
        return map;
    }

    @Override
    public boolean isSame(BaseEventExtension baseEventExtension) {
        if (!(baseEventExtension instanceof ReportEventExtension)) {
            return false;
        }
        return super.isSame(baseEventExtension) && equals((ReportEventExtension) baseEventExtension);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal reports get the same hash.
        return Objects.hash(super.hashCode(), Integer.valueOf(this.operationType), this.target, Integer.valueOf(this.code), this.description, this.context, this.foreground, this.foregBackgSwitch);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReportEventExtension)) {
            return false;
        }
        ReportEventExtension reportEventExtension = (ReportEventExtension) obj;
        return super.equals(obj) && this.operationType == reportEventExtension.operationType && this.code == reportEventExtension.code && Objects.equals(this.target, reportEventExtension.target) && Objects.equals(this.description, reportEventExtension.description) && Objects.equals(this.context, reportEventExtension.context) && Objects.equals(this.foreground, reportEventExtension.foreground) && Objects.equals(this.foregBackgSwitch, reportEventExtension.foregBackgSwitch);
    }
}
