// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.android.extension.servicekeeper.service.ipc.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** A client process: package, generated id and pid. */
public class ProcessInfo implements Parcelable {
    public static final Creator<ProcessInfo> CREATOR = new Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    private final String packageName;
    private final String id;
    private final int pid;

    public ProcessInfo(String packageName, String id, int pid) {
        this.packageName = packageName;
        this.id = id;
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(id);
        out.writeInt(pid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProcessInfo)) {
            return false;
        }
        ProcessInfo p = (ProcessInfo) o;
        return pid == p.pid && Objects.equals(packageName, p.packageName) && Objects.equals(id, p.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, id, pid);
    }

    @Override
    public String toString() {
        return "ProcessInfo{" + packageName + ", " + id + ", pid=" + pid + '}';
    }
}
