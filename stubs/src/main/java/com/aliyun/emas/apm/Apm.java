// Stand-in for the EMAS APM SDK's Apm entry point (crash-reporting SDK, not served): preStart keeps the
// options, start follows the app's activities (foreground or background) and creates each added component
// once and starts it. Nothing is sent anywhere.
package com.aliyun.emas.apm;

import android.util.Log;

import com.aliyun.emas.apm.crash.ApmCrashAnalysisComponent;
import com.aliyun.emas.apm.lifecycle.AppLifecycleSubject;

public final class Apm {
    private static ApmOptions options;
    private static boolean started;

    private Apm() {
    }

    public static synchronized void preStart(ApmOptions apmOptions) {
        options = apmOptions;
    }

    public static synchronized void start() {
        if (started || options == null) {
            return;
        }
        started = true;
        AppLifecycleSubject.getInstance().register(options.application);
        for (Class<?> component : options.components) {
            if (component == ApmCrashAnalysisComponent.class) {
                new ApmCrashAnalysisComponent().start(options.application);
            } else {
                Log.w("Apm", "unknown component " + component.getName());
            }
        }
    }
}
