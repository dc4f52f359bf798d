// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.apm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A reported event: who, what action, when it started, how long it took, its state, and a list of
 * extensions of type T. Subclasses name the event and add their own fields.
 */
public abstract class BaseEventModel<T extends Parcelable> implements Parcelable {
    private String userId;
    private String action;
    private long startTime = System.currentTimeMillis();
    private final long startElapsed = SystemClock.elapsedRealtime();
    private long duration;
    private int state;
    private List<T> extension;

    protected BaseEventModel() {
    }

    protected BaseEventModel(Parcel in) {
        readFromParcel(in);
    }

    public abstract Parcelable.Creator<T> getCreator();

    public abstract String getEventKey();

    public long getPriority() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Sets the duration to the time since this model was made. */
    public void stop() {
        duration = SystemClock.elapsedRealtime() - startElapsed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<T> getExtension() {
        return extension;
    }

    public void setExtension(List<T> extension) {
        this.extension = extension;
    }

    public void addExtension(T item) {
        if (extension == null) {
            extension = new ArrayList<>();
        }
        extension.add(item);
    }

    public Map<String, Object> toMap(Map<String, Object> map) {
        return map;
    }

    public Map<String, Object> toMap() {
        return toMap(new HashMap<>());
    }

    public void readFromParcel(Parcel in) {
        userId = in.readString();
        action = in.readString();
        startTime = in.readLong();
        duration = in.readLong();
        state = in.readInt();
        if (in.readInt() == 1) {
            extension = in.createTypedArrayList(getCreator());
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userId);
        out.writeString(action);
        out.writeLong(startTime);
        out.writeLong(duration);
        out.writeInt(state);
        out.writeInt(extension == null ? 0 : 1);
        if (extension != null) {
            out.writeTypedList(extension);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseEventModel<?> that = (BaseEventModel<?>) o;
        return startTime == that.startTime && duration == that.duration && state == that.state
                && Objects.equals(userId, that.userId) && Objects.equals(action, that.action);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, action, startTime, duration, state);
    }
}
