// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventModel;
import com.qiyukf.nimlib.report.extension.ReportEventExtension;

import java.util.Map;

/** A reported call: its action number (as text) and its extensions. */
public class ReportEvent extends BaseEventModel<ReportEventExtension> {
    public ReportEvent() {
    }

    public ReportEvent(Parcel in) {
        super(in);
    }

    @Override
    public Parcelable.Creator<ReportEventExtension> getCreator() {
        return ReportEventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "sdk_report";
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        map.put("action", getAction());
        map.put("start_time", getStartTime());
        map.put("duration", getDuration());
        return map;
    }
}
