/*
 * Activity-result contract that launches an IntentSenderRequest and returns the raw outcome.
 * createIntent wraps the request in an intent that carries the androidx intent-sender action and
 * extra, which the activity-result registry recognises as a request to start the sender.
 * parseResult packs the result code and data into an ActivityResult unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContract;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntentSenderRequestContract extends ActivityResultContract<IntentSenderRequest, ActivityResult> {

    /**
     * Holds no members; it exists only as a static instance.
     */
    public static final Companion Companion = new Companion(null);

    @Override
    public Intent createIntent(Context context, IntentSenderRequest input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        Intent putExtra = new Intent("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                .putExtra("androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST", input);
        Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_INTENT_SEN…NT_SENDER_REQUEST, input)");
        return putExtra;
    }

    @Override
    public ActivityResult parseResult(int resultCode, Intent intent) {
        // The result code is not checked, so cancelled results are passed through as-is.
        return new ActivityResult(resultCode, intent);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker parameter is ignored; this constructor only delegates to the no-argument one.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
