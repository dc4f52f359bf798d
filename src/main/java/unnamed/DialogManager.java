package unnamed;

import android.text.SpannableString;

import androidx.fragment.app.FragmentActivity;

import com.lorrovia.common.base.BaseDialog;
import com.lorrovia.common.views.dialog.CommonCountDownDialog;
import com.lorrovia.common.views.dialog.CommonNoTitleOneButtonDialog;
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog;
import com.lorrovia.common.views.dialog.CommonOneButtonDialog;
import com.lorrovia.common.views.dialog.CommonOneButtonScrollDialog;
import com.lorrovia.common.views.dialog.CommonPermissionDialog;
import com.lorrovia.common.views.dialog.CommonProgressDialog;
import com.lorrovia.common.views.dialog.CommonThreeButtonDialog;
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog;
import com.zenlenix.log.LogUtil;

import java.util.HashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Tracks at most one dialog per activity and uses an integer level to decide whether a new dialog
 * may replace the one showing. The map is unsynchronized, so calls are expected on a single
 * thread.
 */
public final class DialogManager {

    public static final Companion Companion = new Companion(null);
    /**
     * An entry stays until the dialog's destroy listener removes it, holding a strong reference to
     * the activity until then.
     */
    public HashMap<FragmentActivity, BaseDialog> dialogs = new HashMap<>();

    /**
     * Lets the anonymous destroy listener in showDialog reach the map.
     */
    public static final HashMap access$getDialogs$p(DialogManager dialogManager) {
        return dialogManager.dialogs;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final DialogManager getInstance() {
            return Holder.INSTANCE.getInstance();
        }
    }

    /**
     * The instance is created when Holder is first initialized, on the first getInstance call, and
     * JVM class initialization makes that happen once even across threads.
     */
    public static final class Holder {
        public static final Holder INSTANCE = new Holder();
        public static final DialogManager manager = new DialogManager(null);

        public final DialogManager getInstance() {
            return manager;
        }
    }

    /** The one manager, for Kotlin and Java callers alike. */
    public static DialogManager getInstance() {
        return Holder.INSTANCE.getInstance();
    }

    public DialogManager() {
    }

    public DialogManager(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    /**
     * Only asks the dialog to dismiss; the entry is removed later by the destroy listener, not
     * here. Does nothing when the activity has no tracked dialog.
     */
    public final void dismiss(FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        BaseDialog baseDialog = this.dialogs.get(activity);
        if (baseDialog != null) {
            baseDialog.dismiss();
        }
    }

    /**
     * True only when a tracked dialog is showing at a level at least the one given; e.g. a showing
     * level-2 dialog blocks requests of level 0 to 2 but not level 3.
     */
    public final boolean isShowing(FragmentActivity activity, int level) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        BaseDialog baseDialog = this.dialogs.get(activity);
        return baseDialog != null && baseDialog.isShowing() && baseDialog.getLevel() >= level;
    }

    /**
     * In every $default helper, bit 1<<k of the mask marks the k-th argument after the manager as
     * omitted, counting from 0 at the activity. Here 8 is confirmText and 16 is level, so a mask
     * of 24 gives a null text and level 0.
     */
    public static CommonNoTitleOneButtonDialog showNoTitleOneButton$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, Function0<Unit> suspendAction, String str2, Integer num, int i, Object obj) {
        if ((i & 8) != 0) {
            str2 = null;
        }
        if ((i & 16) != 0) {
            // An omitted level becomes 0, which any showing dialog of level 0 or higher blocks.
            num = 0;
        }
        return dialogManager.showNoTitleOneButton(fragmentActivity, str, suspendAction, str2, num);
    }

    public final CommonNoTitleOneButtonDialog showNoTitleOneButton(FragmentActivity activity, String content, Function0<Unit> confirm, String confirmText, Integer level) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        CommonNoTitleOneButtonDialog commonNoTitleOneButtonDialog = new CommonNoTitleOneButtonDialog().setContent(content).setConfirmText(confirmText).setOnConfirmListener(confirm);
        showDialog(activity, level, commonNoTitleOneButtonDialog);
        return commonNoTitleOneButtonDialog;
    }

    public static CommonNoTitleTwoButtonDialog showNoTitleTwoButton$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, Function0<Unit> suspendAction, String str2, String str3, Integer num, Function0<Unit> suspendAction2, int i, Object obj) {
        if ((i & 8) != 0) {
            str2 = null;
        }
        if ((i & 16) != 0) {
            str3 = null;
        }
        if ((i & 32) != 0) {
            num = 0;
        }
        if ((i & 64) != 0) {
            suspendAction2 = null;
        }
        return dialogManager.showNoTitleTwoButton(fragmentActivity, str, suspendAction, str2, str3, num, suspendAction2);
    }

    public final CommonNoTitleTwoButtonDialog showNoTitleTwoButton(FragmentActivity activity, String content, Function0<Unit> confirm, String confirmText, String cancelText, Integer level, Function0<Unit> cancelListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        CommonNoTitleTwoButtonDialog commonNoTitleTwoButtonDialog = new CommonNoTitleTwoButtonDialog().setContent(content).setConfirmText(confirmText).setCancelText(cancelText).setConfirmListener(confirm).setCancelListener(cancelListener);
        showDialog(activity, level, commonNoTitleTwoButtonDialog);
        return commonNoTitleTwoButtonDialog;
    }

    public static CommonOneButtonDialog showOneButton$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, String str2, String str3, Integer num, Function0<Unit> suspendAction, int i, Object obj) {
        if ((i & 8) != 0) {
            str3 = null;
        }
        if ((i & 16) != 0) {
            num = 0;
        }
        if ((i & 32) != 0) {
            suspendAction = null;
        }
        return dialogManager.showOneButton(fragmentActivity, str, str2, str3, num, suspendAction);
    }

    public final CommonOneButtonDialog showOneButton(FragmentActivity activity, String title, String content, String buttonText, Integer level, Function0<Unit> confirmListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        CommonOneButtonDialog commonOneButtonDialog = new CommonOneButtonDialog().setTitle2(title).setTitle(content).setButtonText(buttonText).setAutoDismiss(true).setConfirmListener(confirmListener);
        showDialog(activity, level, commonOneButtonDialog);
        return commonOneButtonDialog;
    }

    public static CommonOneButtonScrollDialog showOneButtonScroll$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, String str2, String str3, Integer num, int i, boolean z, Function0<Unit> suspendAction, int i2, Object obj) {
        if ((i2 & 8) != 0) {
            str3 = null;
        }
        if ((i2 & 16) != 0) {
            num = 0;
        }
        if ((i2 & 32) != 0) {
            // An omitted gravity becomes 3, and an omitted autoDismiss becomes true below.
            i = 3;
        }
        if ((i2 & 64) != 0) {
            z = true;
        }
        if ((i2 & 128) != 0) {
            suspendAction = null;
        }
        return dialogManager.showOneButtonScroll(fragmentActivity, str, str2, str3, num, i, z, suspendAction);
    }

    public final CommonOneButtonScrollDialog showOneButtonScroll(FragmentActivity activity, String title, String content, String buttonText, Integer level, int gravity, boolean autoDismiss, Function0<Unit> confirmListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        CommonOneButtonScrollDialog commonOneButtonScrollDialog = new CommonOneButtonScrollDialog().setTitle(title).setContent(content).setGravity(gravity).setButtonText(buttonText).setAutoDismiss(autoDismiss).setConfirmListener(confirmListener);
        showDialog(activity, level, commonOneButtonScrollDialog);
        return commonOneButtonScrollDialog;
    }

    public static CommonOneButtonDialog showOneButtonSpannable$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, SpannableString spannableString, String str2, Integer num, Function0<Unit> suspendAction, int i, Object obj) {
        if ((i & 8) != 0) {
            str2 = null;
        }
        if ((i & 16) != 0) {
            num = 0;
        }
        if ((i & 32) != 0) {
            suspendAction = null;
        }
        return dialogManager.showOneButtonSpannable(fragmentActivity, str, spannableString, str2, num, suspendAction);
    }

    public final CommonOneButtonDialog showOneButtonSpannable(FragmentActivity activity, String title, SpannableString contentSp, String buttonText, Integer level, Function0<Unit> confirmListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(contentSp, "contentSp");
        CommonOneButtonDialog commonOneButtonDialog = new CommonOneButtonDialog().setTitle2(title).setSpannableContent(contentSp).setButtonText(buttonText).setAutoDismiss(true).setConfirmListener(confirmListener);
        showDialog(activity, level, commonOneButtonDialog);
        return commonOneButtonDialog;
    }

    public static CommonProgressDialog showProgress$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, boolean z, Integer num, int i, Object obj) {
        if ((i & 8) != 0) {
            num = 0;
        }
        return dialogManager.showProgress(fragmentActivity, str, z, num);
    }

    public final CommonProgressDialog showProgress(FragmentActivity activity, String content, boolean cancelable, Integer level) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(content, "content");
        CommonProgressDialog commonProgressDialog = new CommonProgressDialog().setContent(content).setCanCancel(cancelable);
        showDialog(activity, level, commonProgressDialog);
        return commonProgressDialog;
    }

    public static CommonThreeButtonDialog showThreeButton$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, String str2, Function0<Unit> suspendAction, Function0<Unit> suspendAction2, String str3, String str4, String str5, Integer num, Function0<Unit> suspendAction3, int i, Object obj) {
        if ((i & 32) != 0) {
            str3 = null;
        }
        if ((i & 64) != 0) {
            str4 = null;
        }
        if ((i & 128) != 0) {
            str5 = null;
        }
        if ((i & 256) != 0) {
            num = 0;
        }
        if ((i & 512) != 0) {
            suspendAction3 = null;
        }
        return dialogManager.showThreeButton(fragmentActivity, str, str2, suspendAction, suspendAction2, str3, str4, str5, num, suspendAction3);
    }

    public final CommonThreeButtonDialog showThreeButton(FragmentActivity activity, String title, String content, Function0<Unit> confirmOne, Function0<Unit> confirmTwo, String buttonTextOne, String buttonTextTwo, String buttonTextThree, Integer level, Function0<Unit> cancelListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirmOne, "confirmOne");
        Intrinsics.checkNotNullParameter(confirmTwo, "confirmTwo");
        CommonThreeButtonDialog commonThreeButtonDialog = new CommonThreeButtonDialog().setTitle(title).setContent(content).setButtonTextOne(buttonTextOne).setButtonTextTwo(buttonTextTwo).setButtonTextThree(buttonTextThree).setConfirmOneListener(confirmOne).setConfirmTwoListener(confirmTwo).setCancelListener(cancelListener);
        showDialog(activity, level, commonThreeButtonDialog);
        return commonThreeButtonDialog;
    }

    public static CommonTwoButtonDialog showTwoButton$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, String str2, Function0<Unit> suspendAction, String str3, String str4, Integer num, SpannableString spannableString, Function0<Unit> suspendAction2, int i, Object obj) {
        if ((i & 16) != 0) {
            str3 = null;
        }
        if ((i & 32) != 0) {
            str4 = null;
        }
        if ((i & 64) != 0) {
            num = 0;
        }
        if ((i & 128) != 0) {
            spannableString = null;
        }
        if ((i & 256) != 0) {
            suspendAction2 = null;
        }
        return dialogManager.showTwoButton(fragmentActivity, str, str2, suspendAction, str3, str4, num, spannableString, suspendAction2);
    }

    /** The two-button dialog at level 0, for callers that name no level, rich text or cancel action. */
    public final CommonTwoButtonDialog showTwoButton(FragmentActivity activity, String title, String content, Function0<Unit> confirm, String confirmText, String cancelText) {
        return showTwoButton$default(this, activity, title, content, confirm, confirmText, cancelText, null, null, null, 64 | 128 | 256, null);
    }

    public final CommonTwoButtonDialog showTwoButton(FragmentActivity activity, String title, String content, Function0<Unit> confirm, String confirmText, String cancelText, Integer level, SpannableString contentSp, Function0<Unit> cancelListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog().setTitle(title).setContent(content).setConfirmText(confirmText).setCancelText(cancelText).setConfirmListener(confirm).setCancelListener(cancelListener).setSpannableContent(contentSp);
        showDialog(activity, level, commonTwoButtonDialog);
        return commonTwoButtonDialog;
    }

    public static CommonTwoButtonDialog showTwoButtonFull$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, String str2, Function0<Unit> suspendAction, String str3, String str4, Integer num, SpannableString spannableString, String str5, Integer num2, boolean z, Function0<Unit> suspendAction2, boolean z2, boolean z3, ValueAction valueAction, boolean z4, int i, Object obj) {
        if ((i & 16) != 0) {
            str3 = null;
        }
        if ((i & 32) != 0) {
            str4 = null;
        }
        if ((i & 64) != 0) {
            num = 0;
        }
        if ((i & 128) != 0) {
            spannableString = null;
        }
        if ((i & 256) != 0) {
            str5 = null;
        }
        if ((i & 512) != 0) {
            // toastDuration defaults to null, unlike level, which defaults to 0.
            num2 = null;
        }
        if ((i & 1024) != 0) {
            z = true;
        }
        if ((i & 2048) != 0) {
            suspendAction2 = null;
        }
        // The last four options are defaulted inline: isToastBtn false, isCenterGravity true,
        // countDownLis null, spannableRight false. enableCountDown defaults to true above.
        return dialogManager.showTwoButtonFull(fragmentActivity, str, str2, suspendAction, str3, str4, num, spannableString, str5, num2, z, suspendAction2, (i & 4096) != 0 ? false : z2, (i & 8192) != 0 ? true : z3, (i & 16384) != 0 ? null : valueAction, (i & 32768) != 0 ? false : z4);
    }

    public final CommonTwoButtonDialog showTwoButtonFull(FragmentActivity activity, String title, String content, Function0<Unit> confirm, String confirmText, String cancelText, Integer level, SpannableString contentSp, String toastText, Integer toastDuration, boolean enableCountDown, Function0<Unit> cancelListener, boolean isToastBtn, boolean isCenterGravity, ValueAction countDownLis, boolean spannableRight) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog().setTitle(title).setContent(content).setConfirmText(confirmText).setCancelText(cancelText).setConfirmListener(confirm).setCancelListener(cancelListener).setSpannableContent(contentSp).setToastText(toastText).setToastDuration(toastDuration).setEnableCountDown(enableCountDown).setToastBtn(isToastBtn).setCenterGravity(isCenterGravity).setCountDownListener(countDownLis).setSpannableRight(spannableRight);
        showDialog(activity, level, commonTwoButtonDialog);
        return commonTwoButtonDialog;
    }

    public static CommonCountDownDialog showCountDown$default(DialogManager dialogManager, FragmentActivity fragmentActivity, int i, String str, String str2, String str3, String str4, Function0<Unit> suspendAction, Function0<Unit> suspendAction2, Integer num, boolean z, int i2, Object obj) {
        if ((i2 & 16) != 0) {
            str3 = null;
        }
        if ((i2 & 32) != 0) {
            str4 = null;
        }
        // Bit 64, the confirm action, has no default here; seconds, title, content and confirm
        // always come from the caller.
        if ((i2 & 128) != 0) {
            suspendAction2 = null;
        }
        if ((i2 & 256) != 0) {
            num = 0;
        }
        // An omitted autoDismiss is false here, whereas showOneButtonScroll defaults it to true.
        if ((i2 & 512) != 0) {
            z = false;
        }
        return dialogManager.showCountDown(fragmentActivity, i, str, str2, str3, str4, suspendAction, suspendAction2, num, z);
    }

    public final CommonCountDownDialog showCountDown(FragmentActivity activity, int seconds, String title, String content, String confirmText, String cancelText, Function0<Unit> confirm, Function0<Unit> cancelListener, Integer level, boolean autoDismiss) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        // Unlike the other builders, texts and autoDismiss go through the constructor; only the
        // listeners are set afterwards.
        CommonCountDownDialog commonCountDownDialog = new CommonCountDownDialog(seconds, title, content, confirmText, cancelText, autoDismiss);
        commonCountDownDialog.setConfirmListener(confirm).setCancelListener(cancelListener);
        showDialog(activity, level, commonCountDownDialog);
        return commonCountDownDialog;
    }

    /**
     * Shows the dialog unless a tracked one blocks it by level, replacing any tracked dialog. A
     * null level counts as 0. Order matters: the old dialog is dismissed first, the destroy
     * listener is attached before showing, and the map entry is written last.
     */
    public final void showDialog(FragmentActivity activity, Integer level, BaseDialog dialog) {
        // A showing dialog of the same or a higher level keeps the new one from showing.
        boolean alreadyShowing = isShowing(activity, level != null ? level.intValue() : 0);
        LogUtil.infoWithTag("DialogManager", "isShowing:" + alreadyShowing);
        if (alreadyShowing) {
            return;
        }
        // Reaching here means nothing tracked is showing at this level or above, so any tracked
        // dialog, showing or not, is dismissed before the new one appears.
        BaseDialog baseDialog = this.dialogs.get(activity);
        if (baseDialog != null) {
            baseDialog.dismissAllowingStateLoss();
        }
        // Attached before showing so a destroy that comes early is still seen.
        dialog.setDestroyListener(new BaseDialog.DestroyListener() {
            @Override
            public void onDestroyed() {
                // Forget the dialog unless another one has already taken its place.
                FragmentActivity fragmentActivity = activity;
                BaseDialog baseDialog2 = (BaseDialog) DialogManager.access$getDialogs$p(DialogManager.this).get(fragmentActivity);
                // A replaced dialog's destroy may arrive after the newer entry was put; the
                // equality check keeps that late callback from dropping the newer dialog.
                if (baseDialog2 != null && baseDialog2.equals(dialog)) {
                    DialogManager.access$getDialogs$p(DialogManager.this).remove(fragmentActivity);
                }
            }
        });
        dialog.showAllowingStateLos(activity);
        // From here on this dialog decides whether later requests for this activity are blocked.
        this.dialogs.put(activity, dialog);
    }

    public static CommonPermissionDialog showPermission$default(DialogManager dialogManager, FragmentActivity fragmentActivity, String str, Function0<Unit> suspendAction, String str2, String str3, Function0<Unit> suspendAction2, int i, Object obj) {
        if ((i & 8) != 0) {
            str2 = null;
        }
        if ((i & 16) != 0) {
            str3 = null;
        }
        if ((i & 32) != 0) {
            suspendAction2 = null;
        }
        return dialogManager.showPermission(fragmentActivity, str, suspendAction, str2, str3, suspendAction2);
    }

    /**
     * Bypasses showDialog: no level check and no tracking, so it neither blocks nor replaces other
     * dialogs, and dismiss(activity) does not close it.
     */
    public final CommonPermissionDialog showPermission(FragmentActivity activity, String content, Function0<Unit> confirm, String confirmText, String cancelText, Function0<Unit> cancelListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(content, "content");
        Intrinsics.checkNotNullParameter(confirm, "confirm");
        CommonPermissionDialog commonPermissionDialog = new CommonPermissionDialog().setContent(content).setConfirmText(confirmText).setCancelText(cancelText).setConfirmListener(confirm).setCancelListener(cancelListener);
        commonPermissionDialog.show(activity);
        return commonPermissionDialog;
    }
}
