// Small stand-in for part of an outside crash-monitoring SDK that no registry serves: only the members that this tree calls.
package com.aliyun.emas.apm.crash.internal;

/** Told when an ANR trace has been written to the given path. */
public interface CrashAnalysisAnrHandler {
    void onArnDetected(String tracePath);
}
