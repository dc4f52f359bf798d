/*
 * Static info, warning and error hooks taking a code; every body is empty.
 */
package unnamed;

public abstract class EventLogger {
    public static void logInfo(int code) {
    }

    public static void logWarning(int code) {
    }

    public static void logError(int code) {
    }
}
