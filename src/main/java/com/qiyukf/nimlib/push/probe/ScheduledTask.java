/*
 * A snapshot taken when a probe is requested. It captures the elapsed time and the network type
 * when it is constructed, so the controller can later drop the task if it runs too late or the
 * network has changed.
 */
package com.qiyukf.nimlib.push.probe;

import android.os.SystemClock;

import com.qiyukf.nimlib.NimCore;
import com.qiyukf.nimlib.report.model.ReportEventGroup;
import com.qiyukf.nimlib.util.NetworkUtils;

/**
 * 调度任务。
 */
public final class ScheduledTask {

    /**
     * elapsedRealtime is monotonic, so changes to the wall clock do not affect the delay check.
     */
    private final long scheduledTime = SystemClock.elapsedRealtime();

    private final int networkType = NetworkUtils.getNetworkType(NimCore.getContext());

    private final ReportEventGroup loginEventModel;

    public ScheduledTask(ReportEventGroup loginEventModel) {
        this.loginEventModel = loginEventModel;
    }

    public final long getScheduledTime() {
        return scheduledTime;
    }

    public final int getNetworkType() {
        return networkType;
    }

    /**
     * A static accessor that reads the private field; passing a null task throws
     * NullPointerException.
     */
    public static ReportEventGroup getLoginEventModel(ScheduledTask task) {
        return task.loginEventModel;
    }

    @Override
    public final String toString() {
        return "ScheduledTask{" +
                "scheduledTime=" + scheduledTime +
                ", networkType=" + networkType +
                ", loginEventModel=" + loginEventModel +
                '}';
    }
}
