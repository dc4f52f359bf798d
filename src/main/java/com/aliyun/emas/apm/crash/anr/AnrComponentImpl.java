/*
 * Decides whether native ANR detection can run on this device and, if it can, opens detection for
 * a session by passing the session id to an AnrSessionController, which writes the trace under
 * that session. createInstance builds the controller over a new FileStore and stores the result in
 * a static field, replacing any earlier instance. setAnrHandler hands the report callback straight
 * through.
 */
package com.aliyun.emas.apm.crash.anr;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrComponent;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.crash.internal.persistence.FileStore;

public class AnrComponentImpl implements CrashAnalysisAnrComponent {
    public static AnrComponentImpl instance;
    public AnrSessionController controller;
    public String sessionId;

    public AnrComponentImpl(AnrSessionController controller) {
        this.controller = controller;
    }

    public static AnrComponentImpl createInstance(Context context) {
        AnrSessionController sessionController = new AnrSessionController(context, new FileStore(context));
        instance = new AnrComponentImpl(sessionController);
        return instance;
    }

    /**
     * The page size is only queried on API 29 and above, and any failure from sysconf counts as a
     * standard page size.
     */
    public final boolean hasLargePageSize() {
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                if (Os.sysconf(OsConstants._SC_PAGESIZE) > 4096) {
                    return true;
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    /**
     * Returns true up to API 34. On API 35 it is true only with pages of at most 4096 bytes, so a
     * device with 16384-byte pages gets false. Any later level gets false.
     */
    @Override
    public boolean isAnrDetectedSupported() {
        if (Build.VERSION.SDK_INT <= 34) {
            return true;
        }

        if (Build.VERSION.SDK_INT <= 35) {
            return !hasLargePageSize();
        }

        return false;
    }

    @Override
    public void prepareAnrSession(String sessionId) {
        // initAnrSession's boolean result is not used, so the id is stored even when native setup
        // does not start.
        if (isAnrDetectedSupported()) {
            Logger.getLogger().v("prepare anr open session: " + sessionId);
            this.sessionId = sessionId;
            controller.initAnrSession(sessionId);
        }
    }

    @Override
    public void setAnrHandler(CrashAnalysisAnrHandler handler) {
        controller.setAnrHandler(handler);
    }
}
