// Stand-in for the EMAS APM SDK's crash-analysis component (crash-reporting SDK, not served): it opens an
// ANR session through the SDK's own anr classes, whose log goes to the SDK's logger (tag "Apm-CrashAnalysis"), and logs what they report.
package com.aliyun.emas.apm.crash;

import android.content.Context;
import android.util.Log;

import com.aliyun.emas.apm.crash.anr.AnrComponentImpl;
import com.aliyun.emas.apm.crash.internal.Logger;
import com.aliyun.emas.apm.util.UUIDUtils;

public final class ApmCrashAnalysisComponent {
    public void start(Context context) {
        Logger.setLogger(new com.aliyun.emas.apm.logger.Logger()); // the SDK's logger: the anr classes log through it
        AnrComponentImpl anr = AnrComponentImpl.createInstance(context);
        anr.setAnrHandler(tracePath -> Log.e("CrashAnalysis", "ANR detected, trace: " + tracePath));
        anr.prepareAnrSession(UUIDUtils.INSTANCE.getUUID());
    }
}
