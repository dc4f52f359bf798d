/*
 * Abstract base for report extensions that each describe one operation: code, type, target,
 * description, success flag, and start and end times. Subclasses set values through the final
 * setters. The object is then parcelled by writeToParcel and readFromParcel in a fixed order, or
 * flattened by toMap, which reports endTime minus startTime as duration. isSame compares the
 * reported fields but ignores timing, while equals also compares the times and needs identical
 * classes.
 */
package com.qiyukf.nimlib.report.extension;

import android.os.Parcel;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;

public abstract class OperationEventExtension extends BaseEventExtension {
    /**
     * Boxed so that a missing code can be told apart from 0; toMap leaves it out while it is null.
     */
    private Integer code;
    private String description;
    /**
     * Timestamps whose difference toMap reports as duration. Both default to 0, so unset times
     * give a duration of 0.
     */
    private long endTime;
    private String operationType;
    private boolean succeed;
    private long startTime;
    private String target;

    public OperationEventExtension() {
        this.code = null;
        this.operationType = null;
        this.target = null;
        this.description = null;
        this.succeed = false;
        this.startTime = 0L;
        this.endTime = 0L;
    }

    public OperationEventExtension(Integer code, String operationType, String target, String description, boolean succeed) {
        this.code = null;
        this.operationType = null;
        this.target = null;
        this.description = null;
        this.succeed = false;
        this.startTime = 0L;
        this.endTime = 0L;
        this.code = code;
        this.operationType = operationType;
        this.target = target;
        this.description = description;
        this.succeed = succeed;
    }

    /**
     * Starts from the defaults and then overwrites all of them from the parcel.
     */
    public OperationEventExtension(Parcel parcel) {
        this.code = null;
        this.operationType = null;
        this.target = null;
        this.description = null;
        this.succeed = false;
        this.startTime = 0L;
        this.endTime = 0L;
        readFromParcel(parcel);
    }

    public final Integer getCode() {
        return this.code;
    }

    /**
     * Takes an int, so once code is set here it can only become null again through readFromParcel.
     */
    public final void setCode(int code) {
        this.code = Integer.valueOf(code);
    }

    public final void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public final String getOperationType() {
        return this.operationType;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final boolean isSucceed() {
        return this.succeed;
    }

    public final void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // readValue pairs with writeValue, which tags the value's type, so a null code survives
        // the round trip. A plain readInt could not carry null.
        this.code = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.operationType = parcel.readString();
        this.target = parcel.readString();
        this.description = parcel.readString();
        // succeed travels as one byte: 1 for true and 0 for false.
        this.succeed = parcel.readByte() != 0;
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeValue(this.code);
        parcel.writeString(this.operationType);
        parcel.writeString(this.target);
        parcel.writeString(this.description);
        parcel.writeByte(this.succeed ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.startTime);
        parcel.writeLong(this.endTime);
    }

    @Override
    public Map<String, Object> toMap() {
        // succeed and duration are always present; the other four keys appear only when set. For
        // example, startTime 1000 and endTime 1250 give a duration of 250, and startTime 1000 with
        // an unset endTime gives -1000.
        Map<String, Object> map = super.toMap();
        map.put("succeed", Boolean.valueOf(this.succeed));
        Integer code = this.code;
        if (code != null) {
            map.put("code", code);
        }
        String operationType = this.operationType;
        if (operationType != null) {
            map.put("operation_type", operationType);
        }
        String target = this.target;
        if (target != null) {
            map.put("target", target);
        }
        String description = this.description;
        if (description != null) {
            map.put("description", description);
        }
        map.put("duration", Long.valueOf(this.endTime - this.startTime));
        return map;
    }

    @Override
    public boolean isSame(BaseEventExtension baseEventExtension) {
        if (!(baseEventExtension instanceof OperationEventExtension)) {
            return false;
        }
        OperationEventExtension operationEventExtension = (OperationEventExtension) baseEventExtension;
        if (equals(operationEventExtension)) {
            return true;
        }
        return super.isSame(baseEventExtension) && Objects.equals(this.code, operationEventExtension.code) && this.succeed == operationEventExtension.succeed && Objects.equals(this.operationType, operationEventExtension.operationType) && Objects.equals(this.target, operationEventExtension.target) && Objects.equals(this.description, operationEventExtension.description);
    }

    @Override
    public int hashCode() {
        // Includes the times, matching equals rather than isSame.
        return Objects.hash(super.hashCode(), this.code, this.operationType, this.target, this.description, Boolean.valueOf(this.succeed), Long.valueOf(this.startTime), Long.valueOf(this.endTime));
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            OperationEventExtension operationEventExtension = (OperationEventExtension) obj;
            if (!super.equals(obj) || !Objects.equals(this.code, operationEventExtension.code) || this.succeed != operationEventExtension.succeed || this.startTime != operationEventExtension.startTime || this.endTime != operationEventExtension.endTime || !Objects.equals(this.operationType, operationEventExtension.operationType) || !Objects.equals(this.target, operationEventExtension.target) || !Objects.equals(this.description, operationEventExtension.description)) {
                return false;
            }
            return true;
        }
        return false;
    }
}
