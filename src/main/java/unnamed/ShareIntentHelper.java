/*
 * Turns a ShareData description into an Android share Intent and passes it to a callback. share
 * checks isValid, builds the intent with createIntent, and wraps it in a system chooser if
 * ShareData asks for that. It delivers the intent only if an activity resolves it through the
 * ShareData activity's package manager. Plain text is sent as EXTRA_TEXT, and the media and
 * any-type kinds are sent as EXTRA_STREAM URIs.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.Objects;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShareIntentHelper {

    public static final Companion Companion = new Companion(null);

    public ShareData shareBuilder;

    public ShareIntentHelper(ShareData builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        this.shareBuilder = builder;
    }

    /**
     * Text shares need non-empty text. Every other content type needs the single file URI, even
     * multi-item shares that later send the URI list.
     */
    public final boolean isValid() {
        if (TextUtils.isEmpty(this.shareBuilder.getContentType())) {
            return false;
        }
        if (Intrinsics.areEqual("text/plain", this.shareBuilder.getContentType())) {
            if (TextUtils.isEmpty(this.shareBuilder.getTextContent())) {
                return false;
            }
        } else if (this.shareBuilder.getShareFileUri() == null) {
            return false;
        }
        return true;
    }

    public final Intent createIntent() {
        Intent intent = new Intent();
        intent.setAction(this.shareBuilder.isSingle() ? "android.intent.action.SEND" : "android.intent.action.SEND_MULTIPLE");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so the target activity can start in its own task.
        intent.addFlags(268435456);
        intent.addCategory("android.intent.category.DEFAULT");
        // An explicit target component is set only when both the package name and the class name
        // are non-empty.
        if ((!TextUtils.isEmpty(this.shareBuilder.getComponentPackageName())) && (!TextUtils.isEmpty(this.shareBuilder.getComponentClassName()))) {
            intent.setComponent(new ComponentName(this.shareBuilder.getComponentPackageName(), this.shareBuilder.getComponentClassName()));
        }
        String contentType = this.shareBuilder.getContentType();
        switch (contentType) {
            case "audio/*":
                break;
            case "*/*":
                break;
            case "video/*":
                break;
            case "text/plain":
                intent.putExtra("android.intent.extra.TEXT", this.shareBuilder.getTextContent());
                intent.setType("text/plain");
                return intent;
            case "image/*":
                break;
            // Any unsupported content type gives null, which share treats as nothing to send.
            default:
                this.shareBuilder.getContentType();
                return null;
        }
        // Media types are shared as streams
        intent.setAction(this.shareBuilder.isSingle() ? "android.intent.action.SEND" : "android.intent.action.SEND_MULTIPLE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setType(this.shareBuilder.getContentType());
        if (this.shareBuilder.isSingle()) {
            intent.putExtra("android.intent.extra.STREAM", this.shareBuilder.getShareFileUri());
            Objects.toString(this.shareBuilder.getShareFileUri());
        } else {
            // Multi-item shares put the whole URI list under the same EXTRA_STREAM key.
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", this.shareBuilder.getUriList());
        }
        intent.addFlags(268435456);
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, so the receiver may read the shared URIs.
        intent.addFlags(1);
        return intent;
    }

    /**
     * The callback runs only for a valid, buildable intent that resolves to an activity. An
     * exception it throws is caught, so share still returns normally.
     */
    public final void share(Function1<? super Intent, kotlin.Unit> onLoadShare) {
        Intrinsics.checkNotNullParameter(onLoadShare, "onLoadShare");
        if (isValid()) {
            Intent intent = createIntent();
            if (intent == null) {
                return;
            }
            if (this.shareBuilder.getForcedUseSystemChooser()) {
                // When the chooser is forced, it is the chooser intent, titled from ShareData,
                // that gets resolved and passed on.
                intent = Intent.createChooser(intent, this.shareBuilder.getTitle());
            }
            if ((intent != null ? intent.resolveActivity(this.shareBuilder.getActivity().getPackageManager()) : null) != null) {
                try {
                    onLoadShare.invoke(intent);
                    return;
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    return;
                }
            }
        }
    }

    /**
     * Requests landscape orientation only when ShareData's isForcePortrait is true and the
     * activity is not finishing.
     */
    public final void forceLandscape() {
        if (this.shareBuilder.isForcePortrait() && !this.shareBuilder.getActivity().isFinishing()) {
            // A finishing activity is left alone.
            this.shareBuilder.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Companion has no members, and its marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
