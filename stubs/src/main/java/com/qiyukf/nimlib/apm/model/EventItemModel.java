// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.apm.model;

import android.os.Parcel;
import android.os.Parcelable;

/** One key and value of a reported event. */
public class EventItemModel implements Parcelable {
    public static final Parcelable.Creator<EventItemModel> CREATOR = new Parcelable.Creator<EventItemModel>() {
        @Override
        public EventItemModel createFromParcel(Parcel in) {
            return new EventItemModel(in.readString(), in.readString());
        }

        @Override
        public EventItemModel[] newArray(int size) {
            return new EventItemModel[size];
        }
    };

    private final String key;
    private final String value;

    public EventItemModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(key);
        out.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
