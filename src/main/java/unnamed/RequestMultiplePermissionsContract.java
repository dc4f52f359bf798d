/*
 * Adapts a multi-permission request to the activity result API: the input is an array of
 * permission names and the output maps each name to whether it was granted. createIntent delegates
 * to the companion to build the request intent. getSynchronousResult lets the launcher skip the
 * request when nothing needs asking, and parseResult pairs the returned names with their grant
 * codes.
 */
package unnamed;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**********************************************
 * 描述: 申请多权限请求
 *
 **********************************************/
public final class RequestMultiplePermissionsContract extends ActivityResultContract<String[], Map<String, Boolean>> {

    // 半生对象
    public static final RequestMultiplePermissionsCompanion companion = new RequestMultiplePermissionsCompanion(null);

    public Intent buildIntent(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return companion.createIntent(input);
    }

    @Override
    public Intent createIntent(Context context, String[] input) {
        return buildIntent(context, input);
    }

    @Override
    public SynchronousResult getSynchronousResult(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");

        // An empty request is answered at once with an empty map.
        if (input.length == 0) {
            return new SynchronousResult(MapsKt.emptyMap());
        }

        // A single permission that is not yet granted returns null, which makes the launcher send
        // the intent instead of answering synchronously.
        for (String permission : input) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        int capacity = MathUtils.coerceAtLeast(MapsKt.mapCapacity(input.length), 16);
        // LinkedHashMap keeps the result in the same order as the input array.
        Map map = new LinkedHashMap(capacity);

        // Every permission maps to true here, because the loop above returned before this point if
        // any was not granted.
        for (String it : input) {
            Pair pair = TuplesKt.to(it, true);
            map.put(pair.getFirst(), pair.getSecond());
        }

        return new SynchronousResult(map);
    }

    @Override
    public Map parseResult(int resultCode, Intent intent) {

        // A cancelled or failed result, or a missing intent, yields an empty map rather than null.
        if (resultCode != Activity.RESULT_OK) return MapsKt.emptyMap();

        if (intent == null) return MapsKt.emptyMap();

        // This key is the same one createIntent in the companion uses to store the requested
        // names.
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");

        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null) return MapsKt.emptyMap();

        Collection grantedList = new ArrayList(grantResults.length);

        for (int result : grantResults) {
            grantedList.add(result == PackageManager.PERMISSION_GRANTED);
        }

        // zip stops at the shorter list, so three names with two codes give two entries; a name
        // that repeats keeps its last value, since toMap overwrites earlier keys.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(permissions), grantedList));
    }
//*************************************半生对象*********************************************

    public static final class RequestMultiplePermissionsCompanion {

        public RequestMultiplePermissionsCompanion() {
        }

        /**
         * The marker argument is not used; the static field above calls this form with null.
         */
        public RequestMultiplePermissionsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS"))
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            // Checks that the Intent returned by putExtra is non-null.
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }
    }
}
