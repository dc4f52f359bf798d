package unnamed;

import java.util.List;

/**
 * Result of a runtime permission request. Only onAllGranted must be handled; a denial is ignored
 * and no settings page is opened unless the listener asks for it.
 */
public interface PermissionListener {
    void onAllGranted();

    default void onDenied(List<String> deniedList) {
    }

    default void alwaysDenied(List<String> alwaysDeniedList) {
    }

    default boolean needJumpSetting() {
        return false;
    }
}
