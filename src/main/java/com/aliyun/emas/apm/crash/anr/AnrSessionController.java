/*
 * Links a session to native ANR detection by finding the session's "trace.anr" file in the
 * FileStore and giving its canonical path to ApmNativeAnr. The ApmNativeAnr is created once in the
 * constructor and reused for every later session.
 */
package com.aliyun.emas.apm.crash.anr;

import android.content.Context;

import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrHandler;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.crash.internal.persistence.FileStore;

import java.io.File;
import java.io.IOException;

public class AnrSessionController {
    public ApmNativeAnr nativeAnr;
    public final FileStore fileStore;

    public AnrSessionController(Context context, FileStore fileStore) {
        this.fileStore = fileStore;
        this.nativeAnr = new ApmNativeAnr(context);
    }

    public void setAnrHandler(CrashAnalysisAnrHandler handler) {
        nativeAnr.setAndHandler(handler);
    }

    /**
     * Returns false when the store yields no file, when the canonical path throws, or when the
     * native library did not load.
     */
    public boolean initAnrSession(String sessionId) {
        File file = this.fileStore.getSessionFile(sessionId, "trace.anr");
        if (file == null) {
            return false;
        }
        try {
            String filePath = file.getCanonicalPath();
            return nativeAnr.initialize(filePath);
        } catch (IOException e) {
            Logger.getLogger().e("Error initializing Crashlytics Anr", e);
        }
        return false;
    }
}
