/*
 * Describes a database trace event that is reported under the key nim_sdk_database_trace. Of its
 * three fields, only database is carried through writeToParcel/readFromParcel, toMap, equals and
 * hashCode. Statement and duration are held only in the instance, through their setters and
 * getters. Parcel reading and writing call the superclass first, so the subclass value always
 * follows the base fields.
 */
package com.qiyukf.nimlib.report.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qiyukf.nimlib.apm.model.BaseEventExtension;

import java.util.Map;
import java.util.Objects;

/**
 * 数据库事件模型
 */
public final class DatabaseTraceEventModel extends EventModel {

    /**
     * Android uses this creator to rebuild instances from a parcel through the Parcel constructor,
     * and to allocate typed arrays.
     */
    public static final Parcelable.Creator<DatabaseTraceEventModel> CREATOR = new Parcelable.Creator<DatabaseTraceEventModel>() {
        @Override
        public DatabaseTraceEventModel createFromParcel(Parcel in) {
            return new DatabaseTraceEventModel(in);
        }

        @Override
        public DatabaseTraceEventModel[] newArray(int size) {
            return new DatabaseTraceEventModel[size];
        }
    };

    /**
     * 数据库
     */
    private String database;

    /**
     * 操作说明
     */
    private String statement;

    /**
     * 持续时长
     */
    private long duration = 0L;

    public DatabaseTraceEventModel(Parcel in) {
        super(in);
    }

    public DatabaseTraceEventModel() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DatabaseTraceEventModel)) return false;
        if (!super.equals(obj)) return false;
        DatabaseTraceEventModel model = (DatabaseTraceEventModel) obj;
        return TextUtils.equals(database, model.database);
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Extensions attached to this model are rebuilt with the generic BaseEventExtension creator
     * rather than with a database-specific type.
     */
    @Override
    public Parcelable.Creator<BaseEventExtension> getCreator() {
        return BaseEventExtension.CREATOR;
    }

    @Override
    public String getEventKey() {
        return "nim_sdk_database_trace";
    }

    public String getStatement() {
        return statement;
    }

    /**
     * Mixes the base-class getters and super.hashCode with database; statement and duration are
     * left out, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(),
                getEventName(), getAction(), getResultCode(), getTarget(), getDescription(), getExtra(),
                database);
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStatement(String statement) {
        this.statement = statement;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Must read exactly one string after the base fields, mirroring writeToParcel, or every
        // later read from the parcel shifts.
        database = in.readString();
    }

    @Override
    public Map<String, Object> toMap(Map<String, Object> parent) {
        super.toMap(parent);
        final String key_database = "db";
        parent.put(key_database, database);
        return parent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(database);
    }
}
