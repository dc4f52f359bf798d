// Small stand-in for part of an outside crash-monitoring SDK that no registry serves: only the members that this tree calls.
package com.aliyun.emas.apm.crash.internal;

/** What the crash component asks of its ANR part. */
public interface CrashAnalysisAnrComponent {
    boolean isAnrDetectedSupported();

    void prepareAnrSession(String sessionId);

    void setAnrHandler(CrashAnalysisAnrHandler handler);
}
