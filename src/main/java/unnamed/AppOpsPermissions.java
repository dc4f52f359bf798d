/*
 * Wraps AppOpsManager calls that check or note an app op for a proxied package. checkOp chooses
 * its path by API level: from 29 it only checks modes, and below 29 it notes a proxy op through
 * the outer noteProxyOpNoThrow. The two inner holders make the direct platform calls. The outer
 * static methods look up the AppOpsManager from the Context on every call, so no state is shared
 * between calls.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;

public abstract class AppOpsPermissions {

    public static abstract class AppOpsChecker {
        public static int checkOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
            // With no AppOpsManager available, 1 is returned, which is AppOpsManager.MODE_IGNORED,
            // so the op reads as not allowed instead of throwing.
            if (appOpsManager == null) {
                return 1;
            }
            return appOpsManager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }

        public static AppOpsManager getAppOpsManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }
    }

    public static abstract class AppOpsProxy {
        public static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        /**
         * Unlike the NoThrow variant, the platform call throws SecurityException when the op's
         * mode is an error.
         */
        public static int noteProxyOp(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
            return appOpsManager.noteProxyOp(op, proxiedPackageName);
        }

        public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
            return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
        }

        public static String permissionToOp(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }
    }

    // From API 29 the op is checked for the calling uid first, then for the given uid with this app's package.
    public static int checkOp(Context context, int uid, String op, String proxiedPackageName) {
        if (Build.VERSION.SDK_INT >= 29) {
            AppOpsManager appOpsManager = AppOpsChecker.getAppOpsManager(context);
            // Binder.getCallingUid is the uid of the current IPC caller, or this process's own uid
            // outside a binder transaction.
            int checkOpNoThrow = AppOpsChecker.checkOpNoThrow(appOpsManager, op, Binder.getCallingUid(), proxiedPackageName);
            // Any mode other than 0 (MODE_ALLOWED) from the first check is returned as is, so both
            // checks must allow the op for 0 to come back.
            return checkOpNoThrow != 0 ? checkOpNoThrow : AppOpsChecker.checkOpNoThrow(appOpsManager, op, uid, AppOpsChecker.getOpPackageName(context));
        }
        // Below API 29 the op is noted rather than only checked, so the access is recorded as well
        // as its mode returned.
        return noteProxyOpNoThrow(context, op, proxiedPackageName);
    }

    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return AppOpsProxy.noteProxyOp(AppOpsProxy.getSystemService(context, AppOpsManager.class), op, proxiedPackageName);
    }

    public static int noteProxyOpNoThrow(Context context, String op, String proxiedPackageName) {
        return AppOpsProxy.noteProxyOpNoThrow(AppOpsProxy.getSystemService(context, AppOpsManager.class), op, proxiedPackageName);
    }

    public static String permissionToOp(String permission) {
        return AppOpsProxy.permissionToOp(permission);
    }
}
