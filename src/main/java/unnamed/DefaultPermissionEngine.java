/*
 * Runs Android runtime permission requests through a single shared engine. requestPermissions
 * returns at once when everything is already held; otherwise it stores the callback in the static
 * pendingListener and asks the system, using request code 1, on the given activity or else the top
 * activity. The host must forward the system result to onRequestPermissionsResult, which re-checks
 * the real state and calls onAllGranted or onPermissionsDenied on the stored listener.
 * hasPermissions needs both the manifest grant and an allowed app-op mode. openAppSettings opens
 * this app's details screen and falls back to the general settings screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenlenix.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultPermissionEngine extends BasePermissionEngine {

    public static final DefaultPermissionEngine INSTANCE = new DefaultPermissionEngine();
    /**
     * Static and shared by every request: a newer request overwrites it, so only the latest caller
     * hears the result, and the shown code never resets it to null.
     */
    public static PermissionCallback pendingListener;

    @Override
    public void requestPermissions(Context context, PermissionCallback listener, String[] permissions) {
        Activity activity;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (hasPermissions(context, permissions)) {
            listener.onAllGranted();
            return;
        }
        // Stored before the activity lookup, so when no activity is found nothing is requested and
        // this listener is left waiting with no callback.
        pendingListener = listener;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityProvider.instance.getTopActivity();
        }
        if (activity != null) {
            INSTANCE.requestPermissionsFor(activity, 1, Arrays.copyOf(permissions, permissions.length));
        }
    }

    @Override
    public boolean hasPermissions(Context context, String[] permissions) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        // A null context counts as not granted, so a missing top activity makes every check fail.
        if (context == null) {
            return false;
        }
        for (String denied : permissions) {
            // -1 is PackageManager.PERMISSION_DENIED; the first denied permission ends the check
            // with false, and an empty array returns true.
            if (ContextCompat.checkSelfPermission(context, denied) == -1) {
                LogUtil.errorWithTag("DefaultPermissionEngine", "hasPermissionOrigin denied=" + denied);
                return false;
            }
            // Permissions that map to an app op must also be allowed by the app-op mode
            String op = AppOpsPermissions.permissionToOp(denied);
            if (!TextUtils.isEmpty(op)) {
                Intrinsics.checkNotNull(op);
                // Any mode other than 0 counts as not granted, even when the manifest permission
                // itself is held.
                if (AppOpsPermissions.noteProxyOp(context, op, context.getPackageName()) != 0) {
                    LogUtil.errorWithTag("DefaultPermissionEngine", "hasPermissionOrigin mode not allowed");
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void openAppSettings(Context context) {
        Activity activity;
        Intrinsics.checkNotNullParameter(context, "context");
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = ActivityProvider.instance.getTopActivity();
        }
        if (activity != null) {
            try {
                INSTANCE.startSettingsForResult(activity);
            } catch (Exception e) {
                INSTANCE.startSystemSettings(activity);
            }
        }
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        List deniedList;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // The state is checked again through the top activity rather than by reading grantResults;
        // with no top activity this check fails and every requested permission is reported as
        // denied.
        if (hasPermissions(ActivityProvider.instance.getTopActivity(), permissions)) {
            PermissionCallback listener = pendingListener;
            if (listener != null) {
                listener.onAllGranted();
                return;
            }
            return;
        }
        PermissionCallback listener = pendingListener;
        if (listener != null) {
            ArrayList denied = new ArrayList();
            Collection logResults = new ArrayList(permissions.length);
            for (String permission : permissions) {
                // Each permission is checked on its own so that only the ones still missing go
                // into the denied list.
                if (!INSTANCE.hasPermissions(ActivityProvider.instance.getTopActivity(), new String[]{permission})) {
                    denied.add(permission);
                }
                // Every requested permission is logged at error level, whether it was denied or
                // not.
                logResults.add(Log.e("DefaultPermissionEngine", "拒绝权限：" + permission));
            }
            deniedList = denied;
            // Passes the full requested array together with the denied subset, so the handler can
            // tell them apart.
            INSTANCE.onPermissionsDenied(permissions, context, listener, deniedList);
        }
    }

    public final void startSettingsForResult(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Uses request code 1, the same code used for permission requests; the outcome arrives in
        // the activity's onActivityResult.
        activity.startActivityForResult(buildSettingsIntent(activity), 1);
    }

    public void requestPermissionsFor(Object obj, int requestCode, String... permissions) {
        Activity activity;
        Intrinsics.checkNotNullParameter(obj, "obj");
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        if (obj instanceof Activity) {
            activity = (Activity) obj;
        } else if (obj instanceof Fragment) {
            // getActivity returns null for a detached fragment, and in that case the method
            // returns without requesting anything.
            activity = ((Fragment) obj).getActivity();
        } else {
            activity = ActivityProvider.instance.getTopActivity();
        }
        if (activity == null) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public final void startSystemSettings(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.startActivity(new Intent("android.settings.SETTINGS"));
    }

    public final Intent buildSettingsIntent(Activity activity) {
        Intent intent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
        intent.addFlags(268435456);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package:<name>" URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }
}
