/*
 * Shows and hides the app's modal dialogs and keeps one reference per dialog kind. The dialogs
 * cover app and firmware upgrades, account bind and unbind, low-battery return and forced-landing
 * warnings, SmartTransfer progress and failure, storage and eSIM activation. Most show methods
 * return early while their stored dialog is still showing, so repeated triggers don't stack
 * copies. The matching hide method dismisses the dialog and clears the reference. Flight warnings
 * attach to whatever activity ActivityProvider reports as current, and their buttons send flight
 * commands through KeyCommandSender. A few show methods check MainViewModel state first and do
 * nothing when it doesn't hold.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.base.GalleryLoadingDialog
import com.lorrovia.common.ble.GalleryFastTransmitDialog
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.lorrovia.common.views.dialog.CommonOneButtonScrollDialog
import com.lorrovia.common.views.dialog.CommonThreeButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.atom.views.dialog.ExitGalleryFastTransmitDialog
import com.torrelin.resource.R
import views.dialog.ESIMActivationDialog

/**
 * Each show method stores its dialog in the matching field below. The isShowing guards, and the
 * null check for eSIM, read that field, so every hide method must reset it for the next show to
 * work.
 */
class OtaDialogController(
    val activity: FragmentActivity,
    private val mainViewModel: MainViewModel,
    private val otaViewModel: MainOtaViewModel
) {

    /* ----------------------- dialog reference ----------------------- */
    private var loadingDialog: GalleryLoadingDialog? = null
    private var fastTransmitDialog: GalleryFastTransmitDialog? = null
    private var occupiedDialog: CommonOneButtonDialog? = null
    private var intelligentRthDialog: CommonTwoButtonDialog? = null
    private var criticalRthDialog: CommonTwoButtonDialog? = null
    private var forcedLandingDialog: CommonTwoButtonDialog? = null
    private var firmwareUpgradeDialog: CommonOneButtonDialog? = null
    private var unbindDialog: CommonThreeButtonDialog? = null
    private var bindDialog: CommonTwoButtonDialog? = null
    private var storageDialog: CommonOneButtonDialog? = null
    /**
     * Readable from outside but only this class assigns it. Unlike the other fields, it is guarded
     * by null rather than isShowing.
     */
    var esimDialog: ESIMActivationDialog? = null
        private set
    private var appUpgradeDialog: CommonOneButtonScrollDialog? = null
    private var smartTransferFailDialog: CommonOneButtonDialog? = null

    fun showAppUpgradeDialog(otaUpgradeResponseData: OtaUpgradeResponseData) {
        if (appUpgradeDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_The_App_version_is_too_low_please_upgrade_the_App)
        // The content falls back to an empty string when the package info or its content is
        // missing. Confirming hands the whole appPkg to OtaDownloadHelper.upgradeAppInMarket.
        appUpgradeDialog = DialogManager.getInstance().showUpgradeDialog(
            context = activity, title = title, content = otaUpgradeResponseData.appPkg?.content ?: "",
            btnContent = activity.getString(R.string.Button_One_click_upgrade),
            onConfirmClick = { OtaDownloadHelper.upgradeAppInMarket(activity, otaUpgradeResponseData.appPkg) }
        )
    }

    fun showUnbindDialog(unBindListener: () -> Unit, bindListener: () -> Unit) {
        if (unbindDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Poup_Unable_to_fly_please_unbind_rebind_title)
        val content = activity.getString(R.string.Poup_Unable_to_fly_please_unbind_rebind_tips)
        // The callbacks cross over against the button labels. The confirm button, labelled Unbind,
        // calls unBindListener. The cancel button, labelled Modify the binding, calls
        // bindListener.
        unbindDialog = DialogManager.getInstance().showDualActionDialog(
            context = activity, title = title, content = content,
            onConfirm = { unBindListener() }, onCancel = { bindListener() },
            confirm = activity.getString(R.string.Button_Unbind2),
            cancel = activity.getString(R.string.Button_Modify_the_binding)
        )
    }

    fun showBindAccountDialog(onConfirm: () -> Unit) {
        if (bindDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_Bind_Your_Account_title)
        val content = activity.getString(R.string.Popup_Bind_Your_Account_tips)
        // The cancel click is an empty lambda, so only the confirm button leads anywhere.
        bindDialog = DialogManager.getInstance().showBindDialog(
            context = activity, title = title, content = content,
            onConfirmClick = { onConfirm() },
            confirm = activity.getString(R.string.Button_Go_to_Settings),
            onCancelClick = {}
        )
    }

    fun showIntelligentRthDialog(type: Int) {
        // No warning appears while KernelActivity is in front, and nothing is queued to show
        // later.
        if (ActivityProvider.getCurrentActivity() is KernelActivity) return
        if (intelligentRthDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_Intelligent_Low_Battery_RTH_title)
        // The tip text names the custom home point only when remote info exists and reports
        // distinct points. If getRemoteInfo returns null, it names the takeoff point.
        val content = if (mainViewModel.getRemoteInfo()?.hasDistinctPoints() == true) {
            activity.getString(R.string.Popup_Intelligent_Low_Battery_RTH_tips, activity.getString(R.string.Custom_HOME_Point))
        } else {
            activity.getString(R.string.Popup_Intelligent_Low_Battery_RTH_tips, activity.getString(R.string.Button_Takeoff_Point))
        }
        // The dialog is hosted by the current activity, but the strings still come from the
        // controller's activity. Confirm sends RETURN and cancel sends CANCEL_TIP_RETURN on the
        // flight command key. The type argument is passed through unchanged.
        intelligentRthDialog = DialogManager.getInstance().showRthDialog(
            context = ActivityProvider.getCurrentActivity() as FragmentActivity, type = type, title = title, content = content,
            confirm = activity.getString(R.string.Settings_Safety_Return), cancelShow = false,
            onConfirmClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.RETURN) },
            onCancelClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.CANCEL_TIP_RETURN) }
        )
    }

    /**
     * This method repeats the intelligent RTH flow with the critical-battery strings. It has its
     * own field, so both dialogs can be open at the same time.
     */
    fun showCriticalRthDialog(type: Int) {
        if (ActivityProvider.getCurrentActivity() is KernelActivity) return
        if (criticalRthDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_Critical_Low_Battery_RTH_title)
        val content = if (mainViewModel.getRemoteInfo()?.hasDistinctPoints() == true) {
            activity.getString(R.string.Popup_Critical_Low_Battery_RTH_tips, activity.getString(R.string.Custom_HOME_Point))
        } else {
            activity.getString(R.string.Popup_Critical_Low_Battery_RTH_tips, activity.getString(R.string.Button_Takeoff_Point))
        }
        criticalRthDialog = DialogManager.getInstance().showRthDialog(
            context = ActivityProvider.getCurrentActivity() as FragmentActivity, type = type, title = title, content = content,
            confirm = activity.getString(R.string.Settings_Safety_Return), cancelShow = false,
            onConfirmClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.RETURN) },
            onCancelClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.CANCEL_TIP_RETURN) }
        )
    }

    fun showForcedLandingDialog(type: Int) {
        if (ActivityProvider.getCurrentActivity() is KernelActivity) return
        if (forcedLandingDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_title)
        val content = activity.getString(R.string.Popup_Battery_Critically_Low_Initiating_Forced_Landing_tips)
        // Unlike the RTH warnings, confirm sends LAND. The cancel button, labelled Continue RTH,
        // sends RETURN instead of cancelling the return.
        forcedLandingDialog = DialogManager.getInstance().showRthDialog(
            context = ActivityProvider.getCurrentActivity() as FragmentActivity, type = type, title = title, content = content,
            confirm = activity.getString(R.string.Button_Land), cancel = activity.getString(R.string.Button_Continue_RTH), cancelShow = false,
            onConfirmClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.LAND) },
            onCancelClick = { KeyCommandSender.getInstance().setValue(CommandCatalog.flightCommand, FlightAction.RETURN) }
        )
    }

    // MainActivity's names for the three low-battery countdown dialogs.
    fun showLowPowerDialog(seconds: Int) = showIntelligentRthDialog(seconds)
    fun showLowPowerLandingDialog(seconds: Int) = showForcedLandingDialog(seconds)
    /**
     * The countdown name maps to the critical RTH dialog, not the intelligent one. The seconds
     * value becomes the type argument of showRthDialog.
     */
    fun showCountdownDialog(seconds: Int) = showCriticalRthDialog(seconds)
    fun hideLowPowerDialog() = hideIntelligentRthDialog()
    fun hideLowPowerLandingDialog() = hideForcedLandingDialog()
    fun hideCountdownDialog() = hideCriticalRthDialog()

    fun showFastTransmitDialog() {
        if (fastTransmitDialog?.isShowing() == true) return
        // A new instance is built on each call that passes the guard. The old reference is simply
        // overwritten.
        fastTransmitDialog = GalleryFastTransmitDialog().also { it.show(activity) }
    }

    fun showLoadingDialog() {
        if (loadingDialog?.isShowing() == true) return
        // The dialog shows the Starting SmartTransfer text. stopLoadingDialog later switches this
        // same instance to its failed state.
        loadingDialog = GalleryLoadingDialog(activity.getString(R.string.Toast_Starting_SmartTransfer)).also { it.show(activity) }
    }

    fun showFirmwareUpgradeDialog(onUpgrade: (() -> Unit)?) {
        // Nothing is shown while disconnected. When onUpgrade is null, the confirm button does
        // nothing beyond what the dialog itself does.
        if (!mainViewModel.isConnect()) return
        if (firmwareUpgradeDialog?.isShowing() == true) return
        val title = activity.getString(R.string.Popup_The_firmware_does_not_match_and_needs_to_be_upgraded_title)
        val content = activity.getString(R.string.Popup_The_firmware_does_not_match_and_needs_to_be_upgraded_tips)
        firmwareUpgradeDialog = DialogManager.getInstance().showConfirmDialog(
            context = activity, title = title, content = content,
            confirm = activity.getString(R.string.Button_Go_upgrade),
            onConfirmClick = { onUpgrade?.invoke() }
        )
    }

    fun showOccupiedDialog() {
        // The method continues only when the camera live value is exactly true and the TCP client
        // is not connected. A null or false live value returns at once.
        if (mainViewModel.getCameraLive().value != true || TcpClient.getInstanceLazy().isConnected()) return
        if (occupiedDialog?.isShowing() == true) return
        // If the phone code matches, no dialog is created and occupiedDialog keeps its previous
        // value. Confirming calls exitWifiDirect.
        if (!mainViewModel.isPhoneCodeMatch()) {
            val title = activity.getString(R.string.Popup_Aircraft_occupied_title)
            val content = activity.getString(R.string.Popup_Aircraft_occupied_tips)
            occupiedDialog = DialogManager.getInstance().showConfirmDialog(
                context = ActivityProvider.getCurrentActivity() as FragmentActivity, title = title, content = content,
                confirm = activity.getString(R.string.Button_Exit_Gallery_Express),
                onConfirmClick = { mainViewModel.exitWifiDirect() }
            )
        }
    }

    fun showStorageDialog() {
        // The PTD build asks the user to clear the remote controller's memory. Other builds report
        // low phone storage.
        val (title, content) = if (FeatureFlags.isPtd()) {
            activity.getString(R.string.PTD1_Popup_Insufficient_storage_space_title) to activity.getString(R.string.PTD1_Popup_Please_clear_the_remote_control_memory_in_time_and_then_try_again)
        } else {
            activity.getString(R.string.Popup_Your_phone_is_running_out_of_storage_title) to activity.getString(R.string.Popup_Your_phone_is_running_out_of_storage_tips)
        }
        // The strings are resolved before this guard, so a call made while the dialog is already
        // showing still loads them and then returns.
        if (storageDialog?.isShowing() == true) return
        storageDialog = DialogManager.getInstance().showConfirmDialog(
            context = activity, title = title, content = content, confirm = activity.getString(R.string.Button_I_know)
        )
    }

    fun showEsimActivationDialog(qrString: String?, isUseEsim: Boolean, onUseEsim: (() -> Unit)?) {
        // Once a dialog has been created, later calls are ignored until hideEsimDialog clears the
        // field, even if the dialog is no longer visible.
        if (esimDialog == null) {
            esimDialog = ESIMActivationDialog(qrString, isUseEsim).also {
                it.onUseCallback = onUseEsim
                it.show(activity)
            }
        }
    }

    fun showExitFastTransmitDialog(exit: () -> Unit) {
        // Mode is 1 when MainViewModel reports connected or connecting, otherwise 0. The dialog is
        // not stored, so it has no guard, no hide method and is not closed by hideAllDialogs.
        val mode = if (mainViewModel.isConnectedOrConnecting()) 1 else 0
        ExitGalleryFastTransmitDialog(mode).also {
            it.setOnExit(exit)
            it.show(activity)
        }
    }

    fun showSmartTransferFailDialog() {
        val title = activity.getString(R.string.Popup_Failed_to_Start_SmartTransfer_title)
        val content = activity.getString(R.string.Popup_SmartTransfer_is_not_available_as_the_drone_is_connected_to_an_external_device)
        // The same order as the storage dialog: strings first, then the duplicate check.
        if (smartTransferFailDialog?.isShowing() == true) return
        smartTransferFailDialog = DialogManager.getInstance().showConfirmDialog(
            context = activity, title = title, content = content,
            confirm = activity.getString(R.string.Button_I_know)
        )
    }

    fun stopLoadingDialog() {
        // The loading dialog switches to its failed state without being dismissed. Because the
        // reference stays set, showLoadingDialog stays blocked while it is visible.
        loadingDialog?.showLoadFailed()
    }

    // Dialog cleanups
    fun hideFastTransmitDialog() { fastTransmitDialog?.hideDialog(); fastTransmitDialog = null }
    fun hideLoadingDialog() { loadingDialog?.hideDialog(); loadingDialog = null }
    fun hideOccupiedDialog() { occupiedDialog?.hideDialog(); occupiedDialog = null }
    fun hideSmartTransferFailDialog() { smartTransferFailDialog?.hideDialog(); smartTransferFailDialog = null }
    /**
     * Clearing the field here is what lets showEsimActivationDialog create a new dialog next time.
     */
    fun hideEsimDialog() { esimDialog?.hideDialog(); esimDialog = null }
    fun hideIntelligentRthDialog() { intelligentRthDialog?.hideDialog(); intelligentRthDialog = null }
    fun hideCriticalRthDialog() { criticalRthDialog?.hideDialog(); criticalRthDialog = null }
    fun hideForcedLandingDialog() { forcedLandingDialog?.hideDialog(); forcedLandingDialog = null }
    fun hideFirmwareUpgradeDialog() { firmwareUpgradeDialog?.hideDialog(); firmwareUpgradeDialog = null }
    fun hideUnbindDialog() { unbindDialog?.hideDialog(); unbindDialog = null }
    fun hideBindDialog() { bindDialog?.hideDialog(); bindDialog = null }

    /**
     * This closes only four dialogs. The RTH, loading, fast-transmit, eSIM and
     * SmartTransfer-failure dialogs stay open. The storage and app-upgrade dialogs have no hide
     * method in this class.
     */
    fun hideAllDialogs() {
        hideFirmwareUpgradeDialog()
        hideOccupiedDialog()
        hideUnbindDialog()
        hideBindDialog()
    }

    /**
     * This reads only the stored fast-transmit dialog. The exit dialog from
     * showExitFastTransmitDialog is not counted.
     */
    val isFastTransmitShowing: Boolean get() = fastTransmitDialog?.isShowing() == true
}
