package unnamed

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.base.BaseDialog
import com.lorrovia.common.views.dialog.CommonCountDownDialog
import com.lorrovia.common.views.dialog.CommonNoTitleOneButtonDialog
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.lorrovia.common.views.dialog.CommonOneButtonScrollDialog
import com.lorrovia.common.views.dialog.CommonPermissionDialog
import com.lorrovia.common.views.dialog.CommonProgressDialog
import com.lorrovia.common.views.dialog.CommonThreeButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LogUtil

/**
 * Tracks at most one dialog per activity and uses an integer level to decide whether a new dialog
 * may replace the one showing. The map is unsynchronized, so calls are expected on a single
 * thread.
 */
class DialogManager private constructor() {

    companion object {
        /**
         * The instance is created when the companion is first initialized, on the first
         * getInstance call, and JVM class initialization makes that happen once even across
         * threads.
         */
        @get:JvmName("getInstanceValue")
        val instance = DialogManager()

        @JvmStatic
        fun getInstance(): DialogManager = instance

        /** getInstance under the name A4GInfoFragment calls. */
        fun get(): DialogManager = instance
    }

    /**
     * An entry stays until the dialog's destroy listener removes it, holding a strong reference to
     * the activity until then.
     */
    var dialogs = HashMap<FragmentActivity, BaseDialog>()

    /**
     * Only asks the dialog to dismiss; the entry is removed later by the destroy listener, not
     * here. Does nothing when the activity has no tracked dialog.
     */
    fun dismiss(activity: FragmentActivity) {
        dialogs[activity]?.dismiss()
    }

    /**
     * True only when a tracked dialog is showing at a level at least the one given; e.g. a showing
     * level-2 dialog blocks requests of level 0 to 2 but not level 3.
     */
    fun isShowing(activity: FragmentActivity, level: Int): Boolean {
        val baseDialog = dialogs[activity]
        return baseDialog != null && baseDialog.isShowing() && baseDialog.getLevel() >= level
    }

    // An omitted level is 0, which any showing dialog of level 0 or higher blocks.
    fun showNoTitleOneButton(
        activity: FragmentActivity, content: String, confirm: () -> Unit,
        confirmText: String? = null, level: Int? = 0,
    ): CommonNoTitleOneButtonDialog {
        val dialog = CommonNoTitleOneButtonDialog().setContent(content).setConfirmText(confirmText).setOnConfirmListener(confirm)
        showDialog(activity, level, dialog)
        return dialog
    }

    fun showSingleButtonPrompt(activity: FragmentActivity, content: String, confirm: () -> Unit) =
        showNoTitleOneButton(activity, content, confirm)

    /** A titled two-button dialog whose buttons each run their own action. */
    fun showNoTitleTwoButton(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit, cancel: () -> Unit,
        confirmText: String?, cancelText: String?,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, confirm, confirmText, cancelText, cancelListener = cancel)

    fun showNoTitleTwoButton(
        activity: FragmentActivity, content: String, confirm: () -> Unit,
        confirmText: String? = null, cancelText: String? = null, level: Int? = 0, cancelListener: (() -> Unit)? = null,
    ): CommonNoTitleTwoButtonDialog {
        val dialog = CommonNoTitleTwoButtonDialog().setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
            .setOnConfirmListener(confirm).setOnCancelListener(cancelListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    fun showOneButton(
        activity: FragmentActivity, title: String, content: String,
        buttonText: String? = null, level: Int? = 0, confirmListener: (() -> Unit)? = null,
    ): CommonOneButtonDialog {
        val dialog = CommonOneButtonDialog().setTitle2(title).setTitle(content).setButtonText(buttonText).setAutoDismiss(true)
            .setConfirmListener(confirmListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    // An omitted gravity is 3 and an omitted autoDismiss is true.
    fun showOneButtonScroll(
        activity: FragmentActivity, title: String, content: String,
        buttonText: String? = null, level: Int? = 0, gravity: Int = 3, autoDismiss: Boolean = true,
        confirmListener: (() -> Unit)? = null,
    ): CommonOneButtonScrollDialog {
        val dialog = CommonOneButtonScrollDialog().setTitle(title).setContent(content).setGravity(gravity).setButtonText(buttonText)
            .setAutoDismiss(autoDismiss).setConfirmListener(confirmListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    fun showOneButtonSpannable(
        activity: FragmentActivity, title: String, contentSp: SpannableString,
        buttonText: String? = null, level: Int? = 0, confirmListener: (() -> Unit)? = null,
    ): CommonOneButtonDialog {
        val dialog = CommonOneButtonDialog().setTitle2(title).setSpannableContent(contentSp).setButtonText(buttonText)
            .setAutoDismiss(true).setConfirmListener(confirmListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    fun showProgress(activity: FragmentActivity, content: String, cancelable: Boolean, level: Int? = 0): CommonProgressDialog {
        val dialog = CommonProgressDialog().setContent(content).setCanCancel(cancelable)
        showDialog(activity, level, dialog)
        return dialog
    }

    fun showConfirmDialog(activity: FragmentActivity, title: String, content: String, confirm: () -> Unit) =
        showTwoButton(activity, title, content, confirm)
    fun showConfirmDialog(activity: FragmentActivity, content: String, confirm: () -> Unit) =
        showNoTitleTwoButton(activity, content, confirm)
    /** The titled confirm dialog with a cancel callback; cancelable false keeps it open on back and outside taps. */
    fun showConfirmDialog(
        activity: FragmentActivity, title: String, content: String, onConfirm: () -> Unit,
        cancelable: Boolean, onCancel: () -> Unit,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, onConfirm, cancelListener = onCancel)
        .also { it.isCancelable = cancelable }

    /** A confirm dialog whose content is followed by a line of tips in the given colour resource. */
    fun showDetailedDialog(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        tips: String? = null, tipsColor: Int = 0,
    ): CommonTwoButtonDialog {
        val text = SpannableString(if (tips.isNullOrEmpty()) content else "$content\n$tips")
        if (!tips.isNullOrEmpty() && tipsColor != 0) {
            text.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, tipsColor)), text.length - tips.length, text.length, 0)
        }
        return showTwoButton(activity, title, content, confirm, contentSp = text)
    }

    /**
     * showDetailedDialog with the cancel button shown as its close button (RemoteStorageView):
     * closing reports true to [onCloseCallback].
     */
    fun showConfirmDialog(
        activity: FragmentActivity, title: String, content: String, onYesAction: () -> Unit,
        tips: String? = null, bottomTipsColor: Int = 0, autoDismiss: Boolean = true,
        showCloseButton: Boolean = true, onCloseCallback: ((Boolean) -> Unit)? = null,
    ): CommonTwoButtonDialog = showDetailedDialog(activity, title, content, onYesAction, tips, bottomTipsColor)
        .setAutoDismiss(autoDismiss).setCancelShow(showCloseButton)
        .setCancelListener(onCloseCallback?.let { callback -> { callback(true) } })

    /** The permission dialog under the name the permission flows use. */
    fun showTitleOneButton(activity: FragmentActivity, content: String, confirm: () -> Unit) =
        showPermission(activity, content, confirm)

    fun showThreeButton(
        activity: FragmentActivity, title: String, content: String, confirmOne: () -> Unit, confirmTwo: () -> Unit,
        buttonTextOne: String? = null, buttonTextTwo: String? = null, buttonTextThree: String? = null,
        level: Int? = 0, cancelListener: (() -> Unit)? = null,
    ): CommonThreeButtonDialog {
        val dialog = CommonThreeButtonDialog().setTitle(title).setContent(content).setButtonTextOne(buttonTextOne)
            .setButtonTextTwo(buttonTextTwo).setButtonTextThree(buttonTextThree).setConfirmOneListener(confirmOne)
            .setConfirmTwoListener(confirmTwo).setCancelListener(cancelListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    /** Two choices: [first] under [firstText] confirms, [second] under [secondText] takes the cancel side. */
    fun showTwoOption(
        activity: FragmentActivity, title: String, content: String, first: () -> Unit, second: () -> Unit,
        firstText: String, secondText: String,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, first, firstText, secondText, cancelListener = second)

    fun showTwoButton(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        confirmText: String? = null, cancelText: String? = null, level: Int? = 0,
        contentSp: SpannableString? = null, cancelListener: (() -> Unit)? = null,
        // SettingSecurityFragment names the cancel action cancelCallback.
        cancelCallback: (() -> Unit)? = null,
    ): CommonTwoButtonDialog {
        val dialog = CommonTwoButtonDialog().setTitle(title).setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
            .setConfirmListener(confirm).setCancelListener(cancelListener ?: cancelCallback).setSpannableContent(contentSp)
        showDialog(activity, level, dialog)
        return dialog
    }

    /** showTwoButton whose last callback runs whenever the dialog goes away, confirmed or not. */
    @JvmName("showTwoButtonOnDismiss")
    fun showTwoButton(
        activity: FragmentActivity, title: String, content: String, confirmCallback: () -> Unit,
        confirmText: String?, cancelText: String?, dismissCallback: (() -> Unit)?,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, confirmCallback, confirmText, cancelText)
        .also { dialog ->
            dismissCallback?.let {
                dialog.setDestroyListener {
                    if (dialogs[activity] == dialog) {
                        dialogs.remove(activity)
                    }
                    it()
                }
            }
        }

    /** showTwoButton whose onDismiss runs whenever the dialog goes away (CameraRightControlFragment, RemotePreviewFragment). */
    fun showTwoButtonDialog(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        confirmText: String?, cancelText: String?, onDismiss: (() -> Unit)? = null,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, confirm, confirmText, cancelText, dismissCallback = onDismiss)

    /** showTwoButton with its cancel callback named cancelBlock. */
    @JvmName("showTwoButtonCancelBlock")
    fun showTwoButton(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        confirmText: String?, cancelText: String?, cancelBlock: () -> Unit,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, confirm, confirmText, cancelText, cancelListener = cancelBlock)

    /** A title, a question and confirm/cancel: confirm runs the action. */
    fun showConfirm(activity: FragmentActivity, title: String, content: String, confirm: () -> Unit) =
        showTwoButton(activity, title, content, confirm)

    // toastDuration defaults to null, unlike level, which defaults to 0; enableCountDown and
    // isCenterGravity default to true.
    fun showTwoButtonFull(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        confirmText: String? = null, cancelText: String? = null, level: Int? = 0,
        contentSp: SpannableString? = null, toastText: String? = null, toastDuration: Int? = null,
        enableCountDown: Boolean = true, cancelListener: (() -> Unit)? = null, isToastBtn: Boolean = false,
        isCenterGravity: Boolean = true, countDownLis: ((Int) -> Unit)? = null, spannableRight: Boolean = false,
        // SettingSecurityFragment's names for the count-down tip and the cancel action.
        tips: String? = null, cancelCallback: (() -> Unit)? = null,
    ): CommonTwoButtonDialog {
        val dialog = CommonTwoButtonDialog().setTitle(title).setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
            .setConfirmListener(confirm).setCancelListener(cancelListener ?: cancelCallback).setSpannableContent(contentSp).setToastText(toastText ?: tips)
            .setToastDuration(toastDuration).setEnableCountDown(enableCountDown).setToastBtn(isToastBtn)
            .setCenterGravity(isCenterGravity).setCountDownListener(countDownLis).setSpannableRight(spannableRight)
        showDialog(activity, level, dialog)
        return dialog
    }

    /**
     * Seconds, title, content and confirm always come from the caller. An omitted autoDismiss is
     * false here, whereas showOneButtonScroll defaults it to true.
     */
    fun showCountDown(
        activity: FragmentActivity, seconds: Int, title: String, content: String,
        confirmText: String? = null, cancelText: String? = null, confirm: () -> Unit,
        cancelListener: (() -> Unit)? = null, level: Int? = 0, autoDismiss: Boolean = false,
    ): CommonCountDownDialog {
        // Unlike the other builders, texts and autoDismiss go through the constructor; only the
        // listeners are set afterwards.
        val dialog = CommonCountDownDialog(seconds, title, content, confirmText, cancelText, autoDismiss)
        dialog.setConfirmListener(confirm).setCancelListener(cancelListener)
        showDialog(activity, level, dialog)
        return dialog
    }

    // The names OtaDialogController calls, each on the builder of its dialog's type.
    fun showUpgradeDialog(context: FragmentActivity, title: String, content: String, btnContent: String?, onConfirmClick: () -> Unit) =
        showOneButtonScroll(context, title, content, btnContent, confirmListener = onConfirmClick)

    fun showDualActionDialog(
        context: FragmentActivity, title: String, content: String, onConfirm: () -> Unit, onCancel: () -> Unit,
        confirm: String?, cancel: String?,
    ) = showThreeButton(context, title, content, onConfirm, onCancel, confirm, cancel)

    fun showBindDialog(
        context: FragmentActivity, title: String, content: String, onConfirmClick: () -> Unit, confirm: String?, onCancelClick: () -> Unit,
    ) = showTwoButton(context, title, content, onConfirmClick, confirm, cancelListener = onCancelClick)

    // type is the countdown in seconds; when it runs out the confirm action runs.
    fun showRthDialog(
        context: FragmentActivity, type: Int, title: String, content: String, confirm: String?, cancel: String? = null,
        cancelShow: Boolean = true, onConfirmClick: () -> Unit, onCancelClick: () -> Unit,
    ) = showCountDown(context, type, title, content, confirm, cancel, onConfirmClick, onCancelClick).also { it.setCancelShow(cancelShow) }

    fun showConfirmDialog(context: FragmentActivity, title: String, content: String, confirm: String?, onConfirmClick: (() -> Unit)? = null) =
        showOneButton(context, title, content, confirm, confirmListener = onConfirmClick)

    /**
     * Shows the dialog unless a tracked one blocks it by level, replacing any tracked dialog. A
     * null level counts as 0; the dialog shown keeps its level for the requests after it. Order
     * matters: the old dialog is dismissed first, the destroy listener is attached before showing,
     * and the map entry is written last.
     */
    fun showDialog(activity: FragmentActivity, level: Int?, dialog: BaseDialog) {
        // A showing dialog of the same or a higher level keeps the new one from showing.
        val alreadyShowing = isShowing(activity, level ?: 0)
        LogUtil.infoWithTag("DialogManager", "isShowing:$alreadyShowing")
        if (alreadyShowing) {
            return
        }
        // Reaching here means nothing tracked is showing at this level or above, so any tracked
        // dialog, showing or not, is dismissed before the new one appears.
        dialogs[activity]?.dismissAllowingStateLoss()
        // Attached before showing so a destroy that comes early is still seen.
        dialog.setDestroyListener {
            // Forget the dialog unless another one has already taken its place. A replaced
            // dialog's destroy may arrive after the newer entry was put; the equality check keeps
            // that late callback from dropping the newer dialog.
            if (dialogs[activity] == dialog) {
                dialogs.remove(activity)
            }
        }
        dialog.setLevel(level ?: 0)
        dialog.showAllowingStateLos(activity)
        // From here on this dialog decides whether later requests for this activity are blocked.
        dialogs[activity] = dialog
    }

    /**
     * Bypasses showDialog: no level check and no tracking, so it neither blocks nor replaces other
     * dialogs, and dismiss(activity) does not close it.
     */
    fun showPermission(
        activity: FragmentActivity, content: String, confirm: () -> Unit,
        confirmText: String? = null, cancelText: String? = null, cancelListener: (() -> Unit)? = null,
    ): CommonPermissionDialog {
        val dialog = CommonPermissionDialog().setContent(content).setConfirmText(confirmText).setCancelText(cancelText)
            .setConfirmListener(confirm).setOnCancelListener(cancelListener)
        dialog.show(activity)
        return dialog
    }

    // Callers: ForgetPasswordFragment
    fun showTwoButtons(
        activity: FragmentActivity, title: String, content: String, confirm: () -> Unit,
        confirmText: String? = null, cancelText: String? = null,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, confirm, confirmText, cancelText)

    // Added for A4GInfoFragment (account4).
    fun showCommonTwoButtonDialog(
        activity: FragmentActivity, title: String, message: String, positive: () -> Unit, positiveText: String? = null,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, message, positive, positiveText)

    // Added for UserFeedbackActivity (account4): the titled confirm with its own button texts and spannable content.
    fun showConfirmDialog(
        activity: FragmentActivity, title: String, content: String, onConfirm: () -> Unit,
        confirmText: String?, cancelText: String?, spannableContent: SpannableString?, onCancel: () -> Unit,
    ): CommonTwoButtonDialog = showTwoButton(activity, title, content, onConfirm, confirmText, cancelText,
        contentSp = spannableContent, cancelListener = onCancel)
}
