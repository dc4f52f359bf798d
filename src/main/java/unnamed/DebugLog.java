/*
 * Each method takes a message and discards it, so calls have no effect.
 */
package unnamed;

/**
 * Logging hooks that do nothing.
 */
public abstract class DebugLog {
  public static void logDebug(String msg) {
  }

  public static void logInfo(String msg) {
  }

  public static void logWarning(String msg) {
  }
}
