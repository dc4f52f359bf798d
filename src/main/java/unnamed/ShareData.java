/*
 * Holds the parameters of a share action: the launching activity, MIME content type, title, text,
 * an optional file Uri or a Uri list, a target component, and flags for the system chooser,
 * single-item sharing and forced portrait. The primary constructor also records the device
 * manufacturer in lowercase. On matching devices in landscape, it changes the activity's requested
 * orientation as a side effect. The mask constructor fills omitted arguments with defaults and
 * then delegates to the primary one. equals, hashCode and toString use the eleven constructor
 * fields, not manufacturer; because those fields are public and mutable, assigning one changes
 * equality and the hash.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareData {
    public Activity activity;
    public String contentType;
    public String title;
    public String textContent;
    public Uri shareFile;
    public String componentPackageName;
    public String componentClassName;
    /**
     * Defaults to true when omitted through the mask constructor; every other flag defaults to
     * false.
     */
    public boolean forcedUseSystemChooser;
    public boolean isSingle;
    public ArrayList<Uri> uriList;
    public boolean isForcePortrait;
    /**
     * Derived at construction from Build.MANUFACTURER using the default locale, and never
     * reassigned afterwards.
     */
    public final String manufacturer;

    /**
     * Every reference argument except shareFile is checked non-null by Intrinsics.checkNotNullParameter, so shareFile is the
     * only nullable field at construction.
     */
    public ShareData(Activity activity, String contentType, String title, String textContent, Uri shareFile, String componentPackageName, String componentClassName, boolean forcedUseSystemChooser, boolean isSingle, ArrayList<Uri> uriList, boolean isForcePortrait) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(textContent, "textContent");
        Intrinsics.checkNotNullParameter(componentPackageName, "componentPackageName");
        Intrinsics.checkNotNullParameter(componentClassName, "componentClassName");
        Intrinsics.checkNotNullParameter(uriList, "uriList");
        this.activity = activity;
        this.contentType = contentType;
        this.title = title;
        this.textContent = textContent;
        this.shareFile = shareFile;
        this.componentPackageName = componentPackageName;
        this.componentClassName = componentClassName;
        this.forcedUseSystemChooser = forcedUseSystemChooser;
        this.isSingle = isSingle;
        this.uriList = uriList;
        this.isForcePortrait = isForcePortrait;
        String manufacturerName = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(manufacturerName, "MANUFACTURER");
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
        String lowerCase = manufacturerName.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        this.manufacturer = lowerCase;
        // On Xiaomi and Google devices in landscape, release the orientation lock and mark the share as forced portrait
        if ((lowerCase.contains("xiaomi") || this.manufacturer.contains("google")) && activity.getResources().getConfiguration().orientation == 2) {
            // Overrides the isForcePortrait argument, so the passed value survives only when this
            // condition is false.
            this.isForcePortrait = true;
            // Minus one is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which lets the system pick
            // the orientation again.
            activity.setRequestedOrientation(-1);
        }
    }

    // Each set bit in mask replaces the matching argument with its default value
    public ShareData(Activity activity, String contentType, String title, String textContent, Uri shareFile, String componentPackageName, String componentClassName, boolean forcedUseSystemChooser, boolean isSingle, ArrayList uriList, boolean isForcePortrait, int mask, DefaultConstructorMarker marker) {
        this(activity, (mask & 2) != 0 ? "*/*" : contentType, (mask & 4) != 0 ? "" : title, (mask & 8) != 0 ? "" : textContent, (mask & 16) != 0 ? null : shareFile, (mask & 32) != 0 ? "" : componentPackageName, (mask & 64) == 0 ? componentClassName : "", (mask & 128) != 0 ? true : forcedUseSystemChooser, (mask & 256) != 0 ? false : isSingle, (mask & 512) != 0 ? new ArrayList() : uriList, (mask & 1024) != 0 ? false : isForcePortrait);
    }

    public final boolean getForcedUseSystemChooser() {
        return this.forcedUseSystemChooser;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final String getComponentClassName() {
        return this.componentClassName;
    }

    public final String getComponentPackageName() {
        return this.componentPackageName;
    }

    public final String getContentType() {
        return this.contentType;
    }

    /**
     * Compares fields in declaration order and returns on the first mismatch. Intrinsics.areEqual
     * handles the nullable shareFile, so two null files compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShareData)) {
            return false;
        }
        ShareData shareData = (ShareData) obj;
        if (!Intrinsics.areEqual(this.activity, shareData.activity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contentType, shareData.contentType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, shareData.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.textContent, shareData.textContent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.shareFile, shareData.shareFile)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentPackageName, shareData.componentPackageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.componentClassName, shareData.componentClassName)) {
            return false;
        }
        if (this.forcedUseSystemChooser != shareData.forcedUseSystemChooser) {
            return false;
        }
        if (this.isSingle != shareData.isSingle) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uriList, shareData.uriList)) {
            return false;
        }
        return this.isForcePortrait == shareData.isForcePortrait;
    }

    public final Uri getShareFileUri() {
        return this.shareFile;
    }

    public final String getTextContent() {
        return this.textContent;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Standard multiply-by-31 chaining, where integer overflow simply wraps. A null shareFile
        // contributes zero and each boolean contributes one or zero. The result stays consistent
        // with equals because both use the same eleven fields.
        int hashCode = ((((((((this.activity.hashCode() * 31) + this.contentType.hashCode()) * 31) + this.title.hashCode()) * 31) + this.textContent.hashCode()) * 31) + 0);
        Uri uri = this.shareFile;
        int hashCode2 = (((((((hashCode + (uri == null ? 0 : uri.hashCode())) * 31) + this.componentPackageName.hashCode()) * 31) + this.componentClassName.hashCode()) * 31) + (this.forcedUseSystemChooser ? 1 : 0)) * 31;
        boolean single = this.isSingle;
        int hashCode3 = (((hashCode2 + (single ? 1 : 0)) * 31) + this.uriList.hashCode()) * 31;
        boolean forcePortrait = this.isForcePortrait;
        return hashCode3 + (forcePortrait ? 1 : 0);
    }

    public final ArrayList<Uri> getUriList() {
        return this.uriList;
    }

    public final boolean isForcePortrait() {
        return this.isForcePortrait;
    }

    public final boolean isSingle() {
        return this.isSingle;
    }

    @Override
    public String toString() {
        // Prints shareFile under the label shareFileUri and omits manufacturer.
        return "ShareData(activity=" + this.activity + ", contentType=" + this.contentType + ", title=" + this.title + ", textContent=" + this.textContent + ", shareFileUri=" + this.shareFile + ", componentPackageName=" + this.componentPackageName + ", componentClassName=" + this.componentClassName + ", forcedUseSystemChooser=" + this.forcedUseSystemChooser + ", isSingle=" + this.isSingle + ", uriList=" + this.uriList + ", isForcePortrait=" + this.isForcePortrait + ')';
    }
}
