// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.biz;

/** The last business scene the app entered, as a report context. */
public final class BizUtils {
    private static volatile String latestScene = "";

    private BizUtils() {
    }

    public static void setLatestScene(String scene) {
        latestScene = scene == null ? "" : scene;
    }

    public static String getLatestScene() {
        return latestScene;
    }
}
