/*
 * Carries one log-report event, holding the uploaded log's size and URL, through the base event
 * model's parceling, equality and map export. Each step first defers to the base class and then
 * handles the two fields of its own. Parcel writes append the fields after the base data, and
 * reads consume them in the same order.
 */
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.apm.model.EventItemModel;

import java.util.Map;
import java.util.Objects;

public final class LogReportModel extends BaseEventModel<EventItemModel> {
    public static final Parcelable.Creator<LogReportModel> CREATOR = new Parcelable.Creator<LogReportModel>() {
        @Override
        public final LogReportModel createFromParcel(Parcel parcel) {
            return new LogReportModel(parcel);
        }

        @Override
        public final LogReportModel[] newArray(int size) {
            return new LogReportModel[size];
        }
    };

    private long logSize;
    private String logUrl;

    public LogReportModel() {
    }

    public LogReportModel(Parcel parcel) {
        super(parcel);
    }

    public final void setLogSize(long logSize) {
        this.logSize = logSize;
    }

    public final void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof LogReportModel)) {
            return false;
        } else if (!super.equals(obj)) {
            return false;
        } else {
            LogReportModel that = (LogReportModel) obj;
            // Objects.equals lets two null URLs compare equal; hashCode mixes the same fields, so
            // equal reports hash alike.
            return logSize == that.logSize && Objects.equals(logUrl, that.logUrl);
        }
    }

    /**
     * Returns the creator for EventItemModel, the base class's item type, not this class's own
     * CREATOR.
     */
    @Override
    public final Parcelable.Creator<EventItemModel> getCreator() {
        return EventItemModel.CREATOR;
    }

    @Override
    public final String getEventKey() {
        return "nim_sdk_log_report";
    }

    @Override
    public final long getPriority() {
        return 10000L;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(super.hashCode(), logSize, logUrl);
    }

    @Override
    public final void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        // The read order must mirror writeToParcel (long, then string), or the fields get
        // mismatched bytes.
        logSize = parcel.readLong();
        logUrl = parcel.readString();
    }

    @Override
    public final Map<String, Object> toMap(Map<String, Object> map) {
        // Fills the caller's map in place and returns that same map.
        map.put("log_size", logSize);
        map.put("log_url", logUrl);
        // The report time comes from the base class's start time, since this class keeps no
        // timestamp.
        map.put("report_time", getStartTime());
        return map;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeLong(logSize);
        parcel.writeString(logUrl);
    }
}
