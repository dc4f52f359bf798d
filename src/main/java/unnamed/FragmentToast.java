package unnamed;

import kotlin.jvm.functions.Function2;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Helpers that take a Fragment receiver. All access goes through the shared instance.
 */
public final class FragmentToast {
    public static final FragmentToast instance = new FragmentToast();

    /**
     * Bit value 2 in the mask marks the duration argument as omitted. For example, mask 2 replaces
     * it with 3000, and mask 0 keeps the caller's value. obj is ignored.
     */
    public static void showToastResource$default(FragmentToast fragmentToast, Fragment fragment, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i2 = 3000;
        }
        fragmentToast.showToastResource(fragment, i, i2);
    }

    public static void showToast$default(FragmentToast fragmentToast, Fragment fragment, String str, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 3000;
        }
        fragmentToast.showToast(fragment, str, i);
    }

    public static void showLongToastResource$default(FragmentToast fragmentToast, Fragment fragment, int i, int i2, int i3, Object obj) {
        if ((i3 & 2) != 0) {
            i2 = 3000;
        }
        fragmentToast.showLongToastResource(fragment, i, i2);
    }

    public static void showLongToast$default(FragmentToast fragmentToast, Fragment fragment, String str, int i, int i2, Object obj) {
        if ((i2 & 2) != 0) {
            i = 3000;
        }
        fragmentToast.showLongToast(fragment, str, i);
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached. That applies
     * to every helper here that calls it.
     */
    public final int getColor(Fragment fragment, int id) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        return ContextCompat.getColor(fragment.requireActivity(), id);
    }

    public final int getDimensionPixelSize(Fragment fragment, int id) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // Fragment.getResources also needs an attached fragment, or it throws
        // IllegalStateException.
        return fragment.getResources().getDimensionPixelSize(id);
    }

    public final void showToastResource(Fragment fragment, int tipSid, int duration) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        ToastHelper toastHelper2 = ToastHelper.instance;
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        String string = fragment.getString(tipSid);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Mask 56 is binary 111000: bits 3 to 5 flag the three trailing zeros as defaults rather
        // than real values.
        ToastHelper.showToast$default(toastHelper2, requireActivity, string, duration, 0, 0, 0, 56, null);
    }

    public final void showToast(Fragment fragment, String tipContent, int duration) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(tipContent, "tipContent");
        ToastHelper toastHelper2 = ToastHelper.instance;
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        ToastHelper.showToast$default(toastHelper2, requireActivity, tipContent, duration, 0, 0, 0, 56, null);
    }

    public final void showLongToastResource(Fragment fragment, int tipSid, int duration) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        ToastHelper toastHelper2 = ToastHelper.instance;
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        String string = fragment.getString(tipSid);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // Mask 248 is binary 11111000: bits 3 to 7 flag the five trailing zeros as defaults.
        ToastHelper.showLongToast$default(toastHelper2, requireActivity, string, duration, 0, 0, 0, 0, 0, 248, null);
    }

    public final void showLongToast(Fragment fragment, String tipContent, int duration) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(tipContent, "tipContent");
        ToastHelper toastHelper2 = ToastHelper.instance;
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        ToastHelper.showLongToast$default(toastHelper2, requireActivity, tipContent, duration, 0, 0, 0, 0, 0, 248, null);
    }

    /**
     * The block runs in the fragment's own lifecycleScope, not the view lifecycle's scope. It is
     * cancelled when the fragment is destroyed, not when its view is. launchDefault differs only
     * in the dispatcher.
     */
    public final Job launchIo(Fragment fragment, Function2 block) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getIO(), null, block, 2, null);
    }

    public final Job launchDefault(Fragment fragment, Function2 block) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        return BuildersKt.launch$default(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getDefault(), null, block, 2, null);
    }
}
