// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;
import com.qiyukf.nimlib.apm.model.BaseEventModel;

import java.util.Map;

/** An event with a name, result code, target, description and free-form extra. */
public abstract class EventModel extends BaseEventModel<BaseEventExtension> {
    private String eventName;
    private int resultCode;
    private String target;
    private String description;
    private String extra;

    protected EventModel() {
    }

    protected EventModel(Parcel in) {
        super(in);
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        eventName = in.readString();
        resultCode = in.readInt();
        target = in.readString();
        description = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(eventName);
        out.writeInt(resultCode);
        out.writeString(target);
        out.writeString(description);
        out.writeString(extra);
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> map) {
        map.put("event_name", eventName);
        map.put("result_code", resultCode);
        map.put("target", target);
        map.put("description", description);
        map.put("extra", extra);
        map.put("start_time", getStartTime());
        map.put("duration", getDuration());
        return map;
    }
}
