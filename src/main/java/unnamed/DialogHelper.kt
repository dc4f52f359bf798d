package unnamed

import androidx.fragment.app.FragmentActivity

/** Shorthands for the common dialogs, shown through DialogManager (one dialog per activity). */
object DialogHelper {
    @JvmStatic
    fun getInstance(): DialogHelper = this

    private val manager: DialogManager get() = DialogManager.getInstance()

    /** A titled tip with one button, its text laid out with [gravity]. */
    fun showTipDialog(activity: FragmentActivity, title: String, content: String, buttonText: String?, gravity: Int = 17) =
        manager.showOneButtonScroll(activity, title, content, buttonText, 0, gravity, true, null)

    fun showAlertDialog(activity: FragmentActivity, title: String, content: String, buttonText: String?) =
        manager.showOneButton(activity, title, content, buttonText, 0, null)

    /** A titled question with a confirm and a cancel button. */
    fun showDialog(
        activity: FragmentActivity, title: String, content: String, confirm: SuspendAction, cancel: SuspendAction?,
        confirmText: String?, cancelText: String?
    ) = manager.showTwoButton(activity, title, content, confirm, confirmText, cancelText, 0, null, cancel)

    /** A question without title; only the confirm button runs an action. */
    fun showConfirm(activity: FragmentActivity, content: String, confirm: SuspendAction, confirmText: String?) =
        manager.showNoTitleTwoButton(activity, content, confirm, confirmText, null, 0, null)
}
