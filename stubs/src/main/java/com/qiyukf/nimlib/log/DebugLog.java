// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.log;

/** Protocol debug log: packets and their properties, printed only in debug mode. */
public final class DebugLog extends LogBase {
    private static final String TAG = "Protocol";
    private static volatile boolean debugMode;

    public static void setDebugMode(boolean on) {
        debugMode = on;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void D(String msg) {
        if (debugMode) {
            d(TAG, msg);
        }
    }

    public static void logBanner(String msg) {
        D(msg);
    }

    public static void logDetail(String msg) {
        D(msg);
    }

    public static void logReport(String msg) {
        i("Report", msg);
    }

    public static void logMessage(int serviceId, int commandId, String msg) {
        D("SID " + serviceId + " , CID " + commandId + " , " + msg);
    }

    public static void logPacketInfo(int serviceId, int commandId, String msg) {
        logMessage(serviceId, commandId, msg);
    }

    public static void logProperty(int serviceId, int commandId, String name, Object property) {
        logMessage(serviceId, commandId, name + " = " + property);
    }

    public static void logPacketProperty(int serviceId, int commandId, String name, Object property) {
        logProperty(serviceId, commandId, name, property);
    }
}
