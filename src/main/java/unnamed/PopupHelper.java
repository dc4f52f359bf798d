package unnamed;

import android.app.Activity;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless helper used through INSTANCE. Every popup is focusable, closes on outside touch and
 * uses background alpha 1.0.
 */
public final class PopupHelper {
    public static final PopupHelper INSTANCE;

    public PopupHelper() {
    }

    static {
        PopupHelper popupHelper = new PopupHelper();
        INSTANCE = popupHelper;
    }

    /**
     * Bits of defaultMask that select default arguments: 8 sets xOffset to 0, 16 sets yOffset to
     * 0, 32 drops viewListener and 64 drops popupCallback. obj is ignored. For example, a mask of
     * 24 zeroes both offsets and keeps the listener and callback.
     */
    public static CustomPopupWindow showPopup$default(PopupHelper popupHelper, Activity activity, int layoutId, View view, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback, int defaultMask, Object obj) {
        if ((defaultMask & 8) != 0) {
            xOffset = 0;
        }
        if ((defaultMask & 16) != 0) {
            yOffset = 0;
        }
        if ((defaultMask & 32) != 0) {
            viewListener = null;
        }
        if ((defaultMask & 64) != 0) {
            popupCallback = null;
        }
        return popupHelper.showPopup(activity, layoutId, view, xOffset, yOffset, viewListener, popupCallback);
    }

    public final CustomPopupWindow showPopup(Activity activity, int layoutId, View view, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        // showPopup, showMenu and showDialog differ only in the PopupPositioner flags they pass:
        // 256, 4 and 576.
        PopupPositioner popupPositioner = new PopupPositioner(256);
        return createPopup(activity, layoutId, view, popupPositioner, xOffset, yOffset, viewListener, popupCallback);
    }

    /**
     * Same mask bits as showPopup$default.
     */
    public static CustomPopupWindow showDialog$default(PopupHelper popupHelper, Activity activity, int layoutId, View view, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback, int defaultMask, Object obj) {
        if ((defaultMask & 8) != 0) {
            xOffset = 0;
        }
        if ((defaultMask & 16) != 0) {
            yOffset = 0;
        }
        if ((defaultMask & 32) != 0) {
            viewListener = null;
        }
        if ((defaultMask & 64) != 0) {
            popupCallback = null;
        }
        return popupHelper.showDialog(activity, layoutId, view, xOffset, yOffset, viewListener, popupCallback);
    }

    /**
     * No null checks here; the public callers check activity and view first.
     */
    public final CustomPopupWindow createPopup(Activity activity, int layoutId, View view, PopupPositioner popupPositioner, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback) {
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(activity).setLayoutId(layoutId).setFocusable(true).setBackgroundAlpha(1.0f).setViewListener(viewListener);
        return builder.setPopupCallback(popupCallback).setOutsideTouchable(true).create().showAt(view, popupPositioner, xOffset, yOffset);
    }

    public final CustomPopupWindow showMenu(Activity activity, int layoutId, View view, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        PopupPositioner popupPositioner = new PopupPositioner(4);
        // This repeats the builder chain from createPopup inline, so a change made in createPopup
        // does not reach showMenu.
        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(activity).setLayoutId(layoutId).setFocusable(true).setBackgroundAlpha(1.0f).setViewListener(viewListener);
        return builder.setPopupCallback(popupCallback).setOutsideTouchable(true).create().showAt(view, popupPositioner, xOffset, yOffset);
    }

    public final CustomPopupWindow showDialog(Activity activity, int layoutId, View view, int xOffset, int yOffset, ViewListener viewListener, PopupCallback popupCallback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        PopupPositioner popupPositioner = new PopupPositioner(576);
        return createPopup(activity, layoutId, view, popupPositioner, xOffset, yOffset, viewListener, popupCallback);
    }
}
