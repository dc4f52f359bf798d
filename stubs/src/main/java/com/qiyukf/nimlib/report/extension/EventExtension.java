// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.report.extension;

import android.os.Parcel;
import android.os.Parcelable;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

public class EventExtension extends BaseEventExtension {
    public static final Parcelable.Creator<EventExtension> CREATOR = new Parcelable.Creator<EventExtension>() {
        @Override
        public EventExtension createFromParcel(Parcel parcel) {
            EventExtension e = new EventExtension();
            e.readFromParcel(parcel);
            return e;
        }

        @Override
        public EventExtension[] newArray(int size) {
            return new EventExtension[size];
        }
    };
}
