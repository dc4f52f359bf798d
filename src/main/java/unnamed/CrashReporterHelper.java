/*
 * Probes once, at class load, whether MotuCrashReporter is on the classpath; changeHost forwards a
 * non-null host only then, else does nothing.
 */
package unnamed;

import com.alibaba.motu.crashreporter.MotuCrashReporter;

public abstract class CrashReporterHelper {
    public static boolean available;

    static {
        try {
            Class.forName("com.alibaba.motu.crashreporter.MotuCrashReporter");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }
    }

    public static void changeHost(String host) {
        if (available && host != null) {
            MotuCrashReporter.getInstance().changeHost(host);
        }
    }
}
