/*
 * Records a NOS request event by adding upload, download and total byte counters to the base event
 * fields. The counters are written to an Android Parcel after the base fields and read back in the
 * same order. toMap turns the base fields and the extension list into a map that is reported under
 * the key "nos". The byte counters count toward equality, hashing and parceling, but toMap leaves
 * them out.
 */
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.biz.BizDispatcher;
import com.qiyukf.nimlib.report.extension.EventExtension;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * nos请求事件模型
 */
public final class NosEventModel extends BaseEventModel<EventExtension> {

    private long totalBytes = 0L;
    private long uploadBytes = 0L;
    private long downloadBytes = 0L;


    public NosEventModel() {
        super();
    }

    public NosEventModel(Parcel in) {
        super(in);
    }

    public long getUploadBytes() {
        return uploadBytes;
    }

    public void setUploadBytes(long uploadBytes) {
        this.uploadBytes = uploadBytes;
    }

    public long getDownloadBytes() {
        return downloadBytes;
    }

    public void setDownloadBytes(long downloadBytes) {
        this.downloadBytes = downloadBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NosEventModel> CREATOR = new Parcelable.Creator<NosEventModel>() {
        @Override
        public NosEventModel createFromParcel(Parcel in) {
            return new NosEventModel(in);
        }

        @Override
        public NosEventModel[] newArray(int size) {
            return new NosEventModel[size];
        }
    };

    /**
     * Two objects are equal only when they have the same runtime class, equal base fields and
     * equal values in all three counters; hashCode mixes the same values, so the two methods stay
     * consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        if (!super.equals(o))
            return false;

        NosEventModel that = (NosEventModel) o;

        return totalBytes == that.totalBytes && uploadBytes == that.uploadBytes && downloadBytes == that.downloadBytes;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), totalBytes, uploadBytes, downloadBytes);
    }

    @Override
    public Parcelable.Creator<EventExtension> getCreator() {
        return EventExtension.CREATOR;
    }

    /**
     * Fills and returns the caller's map rather than a new one. The trace id is read from the
     * shared dispatcher at call time and is not stored in the event.
     */
    @Override
    public Map<String, Object> toMap(Map<String, Object> params) {
        // event基础信息构建
        String traceId = BizDispatcher.getInstance().getTraceId();
        // user_id, action and trace_id are left out when null, while start_time, duration and
        // state are always written.
        if (getUserId() != null) {
            params.put("user_id", getUserId());
        }
        if (getAction() != null) {
            params.put("action", getAction());
        }
        if (traceId != null) {
            params.put("trace_id", traceId);
        }
        params.put("start_time", getStartTime());
        params.put("duration", getDuration());
        params.put("state", getState());

        // 扩展信息构建
        List<EventExtension> extensions = getExtension();
        // A null extension list adds no "extension" key. Otherwise each non-null entry adds one
        // map, so three entries with one null give a list of two.
        if (extensions != null) {
            List<Map<String, Object>> extensionList = new ArrayList<>();
            for (EventExtension extension : extensions) {
                if (extension == null) {
                    continue;
                }
                extensionList.add(extension.toMap());
            }
            params.put("extension", extensionList);
        }
        return params;
    }

    @Override
    public String getEventKey() {
        return "nos";
    }

    /**
     * Must read the counters in the same order writeToParcel writes them. Changing one order
     * without the other shifts every value.
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        this.totalBytes = in.readLong();
        this.uploadBytes = in.readLong();
        this.downloadBytes = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.totalBytes);
        dest.writeLong(this.uploadBytes);
        dest.writeLong(this.downloadBytes);
    }
}
