/*
 * Drives the popups of the flight screen: each show method checks its guards, builds or reuses one
 * fragment or dialog, and puts it on screen, and the matching hide method takes it down. Fragment
 * popups are added into a single container of the host activity through FragmentTransactions.
 * Dialog popups are shown through their own show call or through DialogManager. State lives in
 * nullable fields that double as "already built" markers, plus a key-indexed map for the simple
 * warning tips. Button listeners write to the view models, FlightSettings or PreferenceStore, or
 * send flight and camera commands through KeyCommandSender.
 */
package unnamed

import android.content.Intent
import android.os.Handler
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.lorrovia.common.base.CommonDialog
import com.lorrovia.common.base.LoadingDialog
import com.lorrovia.common.views.dialog.CommonOneButtonDialog
import com.lorrovia.common.views.dialog.CommonOneButtonScrollDialog
import com.lorrovia.common.views.dialog.CommonThreeButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.FindDroneActivity
import com.torrelin.atom.activitys.KernelActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.activitys.user.RcBindActivity
import com.torrelin.atom.activitys.user.RcUnbindActivity
import com.torrelin.atom.fragments.kernel.A4GCountdownOffFragment
import com.torrelin.atom.fragments.kernel.A4GUnableTakeOffFragment
import com.torrelin.atom.fragments.kernel.BindRcFragment
import com.torrelin.atom.fragments.kernel.CommonOneButtonFragment
import com.torrelin.atom.fragments.kernel.CommonTwoButtonFragment
import com.torrelin.atom.fragments.kernel.ExitReturnConfirmFragment
import com.torrelin.atom.fragments.kernel.SecondSmartLowPowerFragment
import com.torrelin.atom.fragments.kernel.SetBelongsFragment
import com.torrelin.atom.fragments.kernel.SmartLowPowerFragment
import com.torrelin.atom.fragments.kernel.StrugglePowerFragment
import com.torrelin.atom.fragments.kernel.SwoopReturnFragment
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.atom.views.dialog.AutoBootDialog
import com.torrelin.atom.views.dialog.BatteryCheckDialog
import com.torrelin.atom.views.dialog.DroneCollisionTipDialog
import com.torrelin.atom.views.dialog.DroneLostDialog
import com.torrelin.atom.views.dialog.DroneOarTipDialog
import com.torrelin.atom.views.dialog.FlightReturnDialog
import com.torrelin.atom.views.dialog.SingleTakeoffTipDialog
import com.torrelin.atom.views.dialog.WeakSignalDialog
import com.torrelin.protocol.data.send.entity.AlgorithmTips
import com.torrelin.resource.R
import views.dialog.ESIMActivationDialog

/**
 * The activity supplies the fragment manager, the strings and the host for dialogs. The three view
 * models feed the guards and receive writes from button listeners. The Rc bind and unbind paths
 * cast activity to KernelActivity, so those paths need that subclass or they throw
 * ClassCastException.
 */
class KernelDialogControl(
    private val activity: FragmentActivity,
    private val kernelViewModel: KernelViewModel,
    private val flightViewModel: FlightViewModel,
    private val remoteViewModel: RemoterViewModel
) {
    
    /**
     * Each field below caches one popup. Its show method builds it when the field is null, and for
     * most popups the hide method removes it and resets the field, so the next show builds a fresh
     * instance with fresh listeners.
     */
    private var poorSignalFragment: CommonTwoButtonFragment? = null
    private var smartLowPowerFragment: SmartLowPowerFragment? = null
    private var secondSmartLowPowerFragment: SecondSmartLowPowerFragment? = null
    private var strugglePowerFragment: StrugglePowerFragment? = null
    private var swoopReturnFragment: SwoopReturnFragment? = null
    private var exitReturnConfirmFragment: ExitReturnConfirmFragment? = null
    private var recordingFragment: CommonTwoButtonFragment? = null
    private var setBelongsFragment: SetBelongsFragment? = null
    private var esimActivationDialog: ESIMActivationDialog? = null
    private var firmwareUpgradeDialog: CommonOneButtonDialog? = null
    private var a4gCountdownOffFragment: A4GCountdownOffFragment? = null
    private var a4gUnableTakeOffFragment: A4GUnableTakeOffFragment? = null
    private var safetyNoticeFragment: CommonTwoButtonFragment? = null
    private var wifiHotspotFragment: CommonOneButtonFragment? = null
    private var autoBootDialog: AutoBootDialog? = null
    private var propellerGuardFragment: CommonOneButtonFragment? = null
    private var enablePropellerGuardFragment: CommonTwoButtonFragment? = null
    private var realNameFragment: CommonTwoButtonFragment? = null
    private var remoteIdFragment: CommonTwoButtonFragment? = null
    /**
     * Every fragment popup in this class is added into this container view, so they all stack in
     * the same place on the flight screen.
     */
    private var dialogContainerId: Int = com.torrelin.atom.R.id.flDialog
    private var loadingDialog: LoadingDialog? = null
    private var droneStatusFragment: CommonTwoButtonFragment? = null
    private var pendingTwoButtonFragment: CommonTwoButtonFragment? = null
    private var flightReturnDialog: FlightReturnDialog? = null
    private var compassDialog: CommonDialog? = null
    private var droneLostDialog: DroneLostDialog? = null
    private var unbindRcDialog: CommonThreeButtonDialog? = null
    private var droneCollisionTipDialog: DroneCollisionTipDialog? = null
    private var droneOarTipDialog: DroneOarTipDialog? = null
    private var singleTakeoffTipDialog: SingleTakeoffTipDialog? = null
    private var otaUpgradeDialog: CommonOneButtonScrollDialog? = null
    private var lockedFragment: CommonOneButtonFragment? = null
    private var disclaimerFragment: CommonOneButtonFragment? = null
    private var takeoffWeightFragment: CommonOneButtonFragment? = null
    private var returnBeepingFragment: CommonOneButtonFragment? = null
    private var twoButtonDialog: CommonTwoButtonDialog? = null
    private var batteryCheckDialog: BatteryCheckDialog? = null
    private var weakSignalDialog: WeakSignalDialog? = null
    private var bindRcFragment: BindRcFragment? = null
    private var droneRcSnFailedFragment: CommonOneButtonFragment? = null
    private var droneSnFailedFragment: CommonOneButtonFragment? = null
    private var rcSnUnidentifiedFragment: CommonOneButtonFragment? = null
    
    /**
     * Returns early while the fragment is visible; otherwise it builds the fragment on first use
     * and adds it. Because the instance is kept, its listeners, including userCancelListener,
     * remain those of the first call until hidePoorSignalFragmentRth resets the field.
     */
    fun showPoorSignalRthFragment(userCancelListener: ResultListener<Boolean>) {
        if (poorSignalFragment?.isVisible == true) return
        if (poorSignalFragment == null) {
            poorSignalFragment = CommonTwoButtonFragment().apply {
                setTitleResId(R.string.Popup_Poor_signal_RTH_is_about_to_be_initiated_title)
                setMessageResId(R.string.Popup_Poor_signal_RTH_is_about_to_be_initiated_tips)
                setSecondaryButtonResId(R.string.Button_Return)
                setCountDown(10)
                setSecondaryListener {
                    // The secondary button asks for a return by writing FlightAction.RETURN to the
                    // getSub4 command.
                    KeyCommandSender.getInstance().setValue(CommandCatalog.getSub4(), FlightAction.RETURN)
                }
                setPrimaryListener {
                    // The primary button only ever reports true to the caller; nothing in this
                    // method reports false.
                    userCancelListener.onResult(true)
                }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, poorSignalFragment!!)
    }
    
    /**
     * The null-safe let makes a call with nothing shown a no-op. Resetting the field makes the
     * next show bind the listener passed at that time.
     */
    fun hidePoorSignalFragmentRth() {
        poorSignalFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            poorSignalFragment = null
        }
    }
    
    /**
     * Building and adding happen together, so the fragment is added only while the field is null.
     * A second call before hideSmartLowPower adds nothing.
     */
    fun showSmartLowPower() {
        if (smartLowPowerFragment == null) {
            smartLowPowerFragment = SmartLowPowerFragment()
            FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, smartLowPowerFragment!!)
        }
    }
    
    fun hideSmartLowPower() {
        smartLowPowerFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            smartLowPowerFragment = null
        }
    }
    
    /**
     * Unlike showSmartLowPower, this adds on every call and reuses the instance built on the first
     * call until hideSecondSmartLowPower clears the field.
     */
    fun showSecondSmartLowPower() {
        if (secondSmartLowPowerFragment == null) {
            secondSmartLowPowerFragment = SecondSmartLowPowerFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, secondSmartLowPowerFragment!!)
    }
    
    fun hideSecondSmartLowPower() {
        secondSmartLowPowerFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            secondSmartLowPowerFragment = null
        }
    }
    
    /**
     * Uses the same build-once, add-each-call pattern as showSecondSmartLowPower; showSwoopReturn
     * and showExitReturnConfirm below follow it as well.
     */
    fun showStrugglePower() {
        if (strugglePowerFragment == null) {
            strugglePowerFragment = StrugglePowerFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, strugglePowerFragment!!)
    }
    
    fun hideStrugglePower() {
        strugglePowerFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            strugglePowerFragment = null
        }
    }
    
    fun showSwoopReturn() {
        if (swoopReturnFragment == null) {
            swoopReturnFragment = SwoopReturnFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, swoopReturnFragment!!)
    }
    
    fun hideSwoopReturn() {
        swoopReturnFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            swoopReturnFragment = null
        }
    }
    
    fun showExitReturnConfirm() {
        if (exitReturnConfirmFragment == null) {
            exitReturnConfirmFragment = ExitReturnConfirmFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, exitReturnConfirmFragment!!)
    }
    
    fun hideExitReturnConfirm() {
        exitReturnConfirmFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            exitReturnConfirmFragment = null
        }
    }
    
    /**
     * The message is formatted once, when the fragment is built. If the altitude limit changes
     * while the fragment is kept, the text stays the same until hideDisclaimerFragment clears the
     * field.
     */
    fun showDisclaimerFragment() {
        if (disclaimerFragment?.isVisible == true) return
        if (disclaimerFragment == null) {
            // When the LiveData holds no value, 120 is passed to formatAltitude, so the message is
            // still filled. For example, a null value gives formatAltitude(120).
            val altitudeLimit = flightViewModel.getAltitudeLimitData().value ?: 120
            val message = activity.getString(
                R.string.Popup_Disclaimer_Flight_Interface_Flying_the_drone_over_could_violate_local_laws_and_regulations,
                flightViewModel.formatAltitude(altitudeLimit)
            )
            disclaimerFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_Disclaimer_title)
                setButtonText(message)
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, disclaimerFragment!!)
    }
    
    fun hideDisclaimerFragment() {
        disclaimerFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            disclaimerFragment = null
        }
    }
    
    /**
     * isAnyPopupShowing includes setBelongsFragment, so a second call while this popup is visible
     * also returns at this first check.
     */
    fun showSetBelongs() {
        if (isAnyPopupShowing()) return
        if (setBelongsFragment == null) {
            setBelongsFragment = SetBelongsFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, setBelongsFragment!!)
    }
    
    fun hideSetBelongs() {
        setBelongsFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            setBelongsFragment = null
        }
    }
    
    /**
     * Checks exactly seven fragments: the three SN prompts, set-belongs, real-name, bind-Rc and
     * locked. Each show method that calls it refuses to stack on top of any of these, and a null
     * field counts as not showing.
     */
    fun isAnyPopupShowing(): Boolean {
        return droneRcSnFailedFragment?.isVisible == true
                || droneSnFailedFragment?.isVisible == true
                || rcSnUnidentifiedFragment?.isVisible == true
                || setBelongsFragment?.isVisible == true
                || realNameFragment?.isVisible == true
                || bindRcFragment?.isVisible == true
                || lockedFragment?.isVisible == true
    }
    
    /**
     * Besides the shared popup check, this is blocked while guideVisible is true. Since confirming
     * sets guideVisible to true, later calls stay blocked until something else resets that value.
     */
    fun showDroneRcSnFailedFragment() {
        if (isAnyPopupShowing() || kernelViewModel.guideVisible.value == true) return
        if (droneRcSnFailedFragment?.isVisible == true) return
        if (droneRcSnFailedFragment == null) {
            droneRcSnFailedFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_Failed_to_identify_the_SN_of_the_drone_and_remote_controller_title)
                setButtonResId(R.string.Popup_Failed_to_identify_the_SN_of_the_drone_and_remote_controller_tips)
                setConfirmListener { kernelViewModel.guideVisible.value = true }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, droneRcSnFailedFragment!!)
    }
    
    fun hideDroneRcSnFailedFragment() {
        droneRcSnFailedFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            droneRcSnFailedFragment = null
        }
    }
    
    /**
     * Blocked while resetPending is true. The confirm listener sets resetPending, so once the user
     * taps it, this prompt cannot return until resetPending is cleared elsewhere.
     */
    fun showDroneSnFailedFragment() {
        if (isAnyPopupShowing() || kernelViewModel.resetPending) return
        if (droneSnFailedFragment?.isVisible == true) return
        if (droneSnFailedFragment == null) {
            droneSnFailedFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_Fail_to_identify_the_serial_number_of_the_drone_title)
                setButtonResId(R.string.Popup_Fail_to_identify_the_serial_number_of_the_drone_tips)
                setConfirmListener { kernelViewModel.resetPending = true }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, droneSnFailedFragment!!)
    }
    
    fun hideDroneSnFailedFragment() {
        droneSnFailedFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            droneSnFailedFragment = null
        }
    }
    
    /**
     * Uses the same guard-and-latch pattern as the drone SN prompt, but keyed on connectPending.
     * Confirming sets connectPending, and that blocks further calls.
     */
    fun showRcSnUnidentifiedFragment() {
        if (isAnyPopupShowing() || kernelViewModel.connectPending) return
        if (rcSnUnidentifiedFragment?.isVisible == true) return
        if (rcSnUnidentifiedFragment == null) {
            rcSnUnidentifiedFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_The_serial_number_of_the_remote_controller_could_not_be_identified_title)
                setButtonResId(R.string.Popup_The_serial_number_of_the_remote_controller_could_not_be_identified_tips)
                setConfirmListener { kernelViewModel.connectPending = true }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, rcSnUnidentifiedFragment!!)
    }
    
    fun hideRcSnUnidentified() {
        rcSnUnidentifiedFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            rcSnUnidentifiedFragment = null
        }
    }
    
    /**
     * Gated by the shared popup check and by its own visibility. The fragment is reused until
     * hideBindRcFragment clears the field.
     */
    fun showBindRcFragment() {
        if (isAnyPopupShowing()) return
        if (bindRcFragment?.isVisible == true) return
        if (bindRcFragment == null) {
            bindRcFragment = BindRcFragment()
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, bindRcFragment!!)
    }
    
    fun hideBindRcFragment() {
        bindRcFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            bindRcFragment = null
        }
    }
    
    /**
     * Shows only when the weight check setting is on and the current flight params report
     * overweight. A null params value fails the != true test, so nothing is shown.
     */
    fun showTakeoffWeightWarning() {
        if (!FlightSettings.isTakeoffWeightCheckEnabled()) return
        val flightParams = flightViewModel.getFlightParamsData().value
        if (flightParams?.isOverWeight() != true) return
        if (takeoffWeightFragment?.isVisible == true) return
        // Written each time the guards pass, before the fragment is added, even when the fragment
        // is reused.
        FlightSettings.setTakeoffWeightShown(false)
        if (takeoffWeightFragment == null) {
            takeoffWeightFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_Warning_the_takeoff_weight_exceeding_250g_title)
                setButtonResId(R.string.Popup_Warning_the_takeoff_weight_exceeding_250g_tips)
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, takeoffWeightFragment!!)
    }
    
    fun hideTakeoffWeightWarning() {
        takeoffWeightFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            takeoffWeightFragment = null
        }
    }
    
    /**
     * Four gates apply in order: the setting, the stored guide flag (true by default), silent
     * flight on the remote, and current visibility.
     */
    fun showReturningCallGuide() {
        if (!FlightSettings.isReturnBeepingEnabled()) return
        // The confirm listener below stores false under this key, so once the user confirms, every
        // later call stops here.
        if (!PreferenceStore.getStore().getBoolean("key_returning_call_guide", true)) return
        if (remoteViewModel.isSilenceFly) return
        if (returnBeepingFragment?.isVisible == true) return
        FlightSettings.setReturnBeepingShown(false)
        if (returnBeepingFragment == null) {
            returnBeepingFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Poup_Return_Beeping_title)
                setButtonResId(R.string.Poup_Return_Beeping_tips)
                setConfirmListener {
                    PreferenceStore.getStore().putValue("key_returning_call_guide", false)
                }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, returnBeepingFragment!!)
    }
    
    fun hideReturnBeeping() {
        returnBeepingFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            returnBeepingFragment = null
        }
    }
    
    /**
     * A new dialog replaces the field on each call unless the current one is showing, so url,
     * button flag and onUseContinue always come from the latest call that gets past the guard.
     */
    fun showEsimActivationDialog(useUrl: String?, showNetworkBtn: Boolean, onUseContinue: (() -> Unit)?) {
        if (esimActivationDialog?.isShowing() == true) return
        esimActivationDialog = ESIMActivationDialog(useUrl, showNetworkBtn).apply {
            onUseCallback = onUseContinue
        }
        esimActivationDialog?.show(activity)
    }
    
    /**
     * Clearing the field after hideDialog lets the next show build a dialog with new arguments.
     */
    fun hideEsimActivationDialog() {
        esimActivationDialog?.hideDialog()
        esimActivationDialog = null
    }
    
    /**
     * The FeatureFlags flag is cleared before anything is shown, so one raised flag leads to at
     * most one compass prompt; a second call returns at the first check.
     */
    fun showCompassCalibrationDialog(showTwoButton: Boolean, onCalibrate: (() -> Unit)?) {
        if (!FeatureFlags.isCompassCalibrationNeeded()) return
        if (compassDialog?.isShowing() == true) return
        FeatureFlags.setCompassCalibrationNeeded(false)
        
        if (showTwoButton) {
            // The cancel lambda reads compassDialog when it is tapped, not when it is created, so
            // it sees the dialog assigned just below.
            val dialog = DialogManager.instance.showTwoButton(
                activity,
                activity.getString(R.string.Popup_Compass_needs_to_be_calibrated_title),
                activity.getString(R.string.Popup_Compass_needs_to_be_calibrated_tip),
                { onCalibrate?.invoke() },
                activity.getString(R.string.Button_Go_to_Calibration),
                activity.getString(R.string.Button_Cancel)
            ) { compassDialog?.dismiss() }
            compassDialog = dialog
            // With auto-dismiss off, tapping a button leaves the dialog up; the two-button cancel
            // path closes it through the lambda above, and the one-button path leaves closing to
            // the caller.
            dialog?.setAutoDismiss(false)
        } else {
            val dialog = DialogManager.instance.showOneButton(
                activity,
                activity.getString(R.string.Popup_Compass_needs_to_be_calibrated_title),
                activity.getString(R.string.Popup_Compass_needs_to_be_calibrated_tip),
                activity.getString(R.string.Button_Go_to_Calibration)
            ) { onCalibrate?.invoke() }
            compassDialog = dialog
            dialog?.setAutoDismiss(false)
        }
    }
    
    /**
     * The field is kept, so the isShowing check in showCompassCalibrationDialog, not a null check,
     * decides whether a new dialog may be built.
     */
    fun hideCompassDialog() {
        compassDialog?.hideDialog()
    }
    
    /**
     * The dialog is built and shown only while the field is null, so algorithmType takes effect
     * only on the first call after hideFlightReturnDialog.
     */
    fun showFlightReturnDialog(algorithmType: Int) {
        // Logs at error level whether a dialog is already showing; the value is null when none has
        // been built.
        LogUtil.error("showReturnDialog=${flightReturnDialog?.isShowing()}")
        if (flightReturnDialog == null) {
            flightReturnDialog = FlightReturnDialog(algorithmType).apply {
                // Sliding right sends FlightAction.RETURN and sliding left sends
                // FlightAction.LAND, both through the same getSub4 command.
                onSlideRight = {
                    KeyCommandSender.getInstance().setValue(
                        CommandCatalog.getSub4(), FlightAction.RETURN
                    )
                }
                onSlideLeft = {
                    KeyCommandSender.getInstance().setValue(
                        CommandCatalog.getSub4(), FlightAction.LAND
                    )
                }
            }
            flightReturnDialog?.show(activity)
        }
    }
    
    fun hideFlightReturnDialog() {
        flightReturnDialog?.hideDialog()
        flightReturnDialog = null
    }
    
    /**
     * Confirming sets resetPending, the same flag that blocks showDroneSnFailedFragment. This
     * prompt itself does not check that flag.
     */
    fun showDroneLockedFragment() {
        if (isAnyPopupShowing()) return
        if (lockedFragment?.isVisible == true) return
        if (lockedFragment == null) {
            lockedFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_The_drone_is_locked_title)
                setButtonResId(R.string.Popup_The_drone_is_locked_tips)
                setConfirmListener { kernelViewModel.resetPending = true }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, lockedFragment!!)
    }
    
    fun hideLockedFragment() {
        lockedFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            lockedFragment = null
        }
    }
    
    /**
     * Each button needs a logged-in user. Without one, the login screen opens first, and the bind
     * or unbind screen follows only when the login result carries LoginResult.LOGGED_IN.code; any
     * other result ends the flow.
     */
    fun showUnbindRcDialog(rcSN: String?) {
        if (unbindRcDialog?.isShowing() == true) return
        unbindRcDialog = DialogManager.instance.showThreeButton(
            activity,
            activity.getString(R.string.Poup_Unable_to_fly_please_unbind_rebind_title),
            activity.getString(R.string.Poup_Unable_to_fly_please_unbind_rebind_tips),
            confirmOne = {
                if (LoginUtil.isLoggedIn()) {
                    launchRcUnbindActivity(rcSN)
                } else {
                    // This local val shadows the class property, so
                    // registerActivityForSimpleResult is called on the KernelActivity view of the
                    // same activity.
                    val activity = this.activity as KernelActivity
                    val loginIntent = Intent(getActivity(), LoginActivity::class.java)
                    activity.registerActivityForSimpleResult(loginIntent) { result ->
                        if (result.resultCode == LoginResult.LOGGED_IN.code) {
                            launchRcUnbindActivity(rcSN)
                        }
                    }
                }
            },
            confirmTwo = {
                if (LoginUtil.isLoggedIn()) {
                    launchRcBindActivity()
                } else {
                    val activity = this.activity as KernelActivity
                    val loginIntent = Intent(getActivity(), LoginActivity::class.java)
                    activity.registerActivityForSimpleResult(loginIntent) { result ->
                        if (result.resultCode == LoginResult.LOGGED_IN.code) {
                            launchRcBindActivity()
                        }
                    }
                }
            },
            buttonTextOne = activity.getString(R.string.Button_Unbind2),
            buttonTextTwo = activity.getString(R.string.Button_Modify_the_binding)
        )
    }
    
    /**
     * The field is kept after hiding; showUnbindRcDialog builds a new dialog on its next call
     * because the old one no longer reports isShowing.
     */
    fun hideUnbindRcDialog() {
        unbindRcDialog?.hideDialog()
    }
    
    /**
     * The replaceBindRc extra is set to true, and the result is routed to onBindRcResult.
     */
    private fun launchRcBindActivity() {
        val intent = Intent(activity, RcBindActivity::class.java)
        intent.putExtra("replaceBindRc", true)
        (activity as KernelActivity).registerActivityForSimpleResult(intent) { result ->
            onBindRcResult(result)
        }
    }
    
    /**
     * The Rc SN goes along as the rcSN extra and may be null. The result is handled by
     * onUnbindRcResult.
     */
    private fun launchRcUnbindActivity(rcSN: String?) {
        val intent = Intent(activity, RcUnbindActivity::class.java)
        intent.putExtra("rcSN", rcSN)
        (activity as KernelActivity).registerActivityForSimpleResult(intent) { result ->
            onUnbindRcResult(result)
        }
    }
    
    /**
     * The dialog is built once with the SD card formatting text and reused on every later call,
     * because hideLoadingDialog does not reset the field.
     */
    fun showLoadingDialog(handler: Handler) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity.getString(R.string.PTD1_Toast_Do_not_pull_out_the_SD_card_while_formatting))
        }
        // Returning while the dialog is showing also leaves the pending timeout alone, so a
        // repeated call does not push it back.
        if (loadingDialog!!.isShowing()) return
        loadingDialog!!.show(activity)
        // message 2 is the formatting timeout, posted one minute later
        handler.removeMessages(2)
        // removeMessages runs first so that only one timeout is ever pending per handler for
        // message 2.
        handler.sendEmptyMessageDelayed(2, 60000)
    }
    
    fun hideLoadingDialog() {
        loadingDialog?.hideDialog()
    }
    
    /**
     * Auto-dismiss is off, so the buttons send their command and the popup stays until
     * hideRecordingFragment is called.
     */
    fun showRecordingFragment() {
        if (recordingFragment?.isVisible == true) return
        if (recordingFragment == null) {
            recordingFragment = CommonTwoButtonFragment().apply {
                setTitleResId(R.string.Popup_1080p_24_fps_Recording_title)
                setMessageResId(R.string.Popup_1080p_24_fps_Recording_tips)
                setSecondaryButtonResId(R.string.Button_Continue_recording)
                setPrimaryButtonResId(R.string.Button_Stop)
                setAutoDismiss(false)
                setSecondaryListener {
                    // Continue recording sends getProModeCommand with no value, while Stop sends
                    // getAiTargetCommand with SwitchState.OFF.code.
                    KeyCommandSender.getInstance().setValue(CameraCommands2.getProModeCommand)
                }
                setPrimaryListener {
                    KeyCommandSender.getInstance().setValue(
                        CameraCommands2.getAiTargetCommand, SwitchState.OFF.code
                    )
                }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, recordingFragment!!)
    }
    
    fun hideRecordingFragment() {
        recordingFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            recordingFragment = null
        }
    }
    
    /**
     * A new fragment is built on every call unless the current one is visible, so the field always
     * points to the latest instance.
     */
    fun showDroneStatusFragment() {
        if (droneStatusFragment?.isVisible == true) return
        droneStatusFragment = CommonTwoButtonFragment().apply {
            setTitleResId(R.string.Popup_Select_the_drone_status_title)
            setMessageResId(R.string.Popup_Select_the_drone_status_tips)
            setSecondaryButtonResId(R.string.Button_Hover)
            setPrimaryButtonResId(R.string.Button_Continue_to_Land)
            setCountDown(10)
            // With a countdown of 10 and auto-dismiss on, the fragment closes itself after a
            // button tap.
            setAutoDismiss(true)
            setSecondaryListener {
                // Hover sends AlgorithmTips(2) and Continue to Land sends AlgorithmTips(3), both
                // on getCmd771 through sendValue rather than setValue.
                KeyCommandSender.getInstance().sendValue(
                    CommandCatalog.getCmd771(), AlgorithmTips(2)
                )
            }
            setPrimaryListener {
                KeyCommandSender.getInstance().sendValue(
                    CommandCatalog.getCmd771(), AlgorithmTips(3)
                )
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, droneStatusFragment!!)
    }
    
    fun hideDroneStatusFragment() {
        droneStatusFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            droneStatusFragment = null
        }
    }
    
    /**
     * The bare one-button popup sets no listener here, so closing it is left to
     * hidePropellerGuardActivated or to the fragment itself.
     */
    fun showPropellerGuardActivated() {
        if (propellerGuardFragment?.isVisible == true) return
        if (propellerGuardFragment == null) {
            propellerGuardFragment = CommonOneButtonFragment().apply {
                setTitleResId(R.string.Popup_Propeller_Guard_Mode_is_now_activated_title)
                setButtonResId(R.string.Popup_Propeller_Guard_Mode_is_now_activated_tips)
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, propellerGuardFragment!!)
    }
    
    fun hidePropellerGuardActivated() {
        propellerGuardFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            propellerGuardFragment = null
        }
    }
    
    /**
     * onEnable is captured when the fragment is first built. A later call while the field is still
     * set keeps the earlier callback.
     */
    fun showEnablePropellerGuard(onEnable: (() -> Unit)?) {
        if (enablePropellerGuardFragment?.isVisible == true) return
        if (enablePropellerGuardFragment == null) {
            enablePropellerGuardFragment = CommonTwoButtonFragment().apply {
                setTitleResId(R.string.Popup_Enable_Propeller_Guard_Mode_title)
                setMessageResId(R.string.Popup_Enable_Propeller_Guard_Mode_tips)
                setSecondaryButtonResId(R.string.Button_Enable)
                setSecondaryListener { onEnable?.invoke() }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, enablePropellerGuardFragment!!)
    }
    
    fun hideEnablePropellerGuard() {
        enablePropellerGuardFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            enablePropellerGuardFragment = null
        }
    }
    
    /**
     * Shows even if already visible, as long as no popup in isAnyPopupShowing is up.
     * realNameFragment is in that list, so a visible real-name popup blocks a repeat.
     */
    fun showRealNameFragment(onSubmit: () -> Unit) {
        if (isAnyPopupShowing()) return
        if (realNameFragment == null) {
            realNameFragment = CommonTwoButtonFragment().apply {
                setTitleResId(R.string.Real_name_Registration_and_Activation_title)
                setMessageResId(R.string.Popup_Cancel_Real_name_Registration_and_Activation_tips)
                setSecondaryButtonResId(R.string.UOM_Button_Going_to_register)
                // Auto-dismiss is off, so the submit button leaves the popup up. Only the primary
                // button closes it, through hideRealNameFragment.
                setAutoDismiss(false)
                setSecondaryListener { onSubmit() }
                setPrimaryListener { hideRealNameFragment() }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, realNameFragment!!)
    }
    
    fun hideRealNameFragment() {
        realNameFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            realNameFragment = null
        }
    }
    
    /**
     * Shows a Remote ID warning only when four conditions hold: a positive abnormality count, a
     * key that differs from the one last acknowledged, Remote ID supported while neither returning
     * nor landing, and GPS flight mode.
     */
    fun showRemoteIdDialog() {
        val count = flightViewModel.getRemoteIdCount().value ?: 0
        val serial = flightViewModel.getRemoteIdSerial()
        // The key joins the serial and the count. With a string serial "R9" and a count of 2, the
        // key is "R92", so a later count of 3 makes "R93" and the popup can appear again.
        val key = serial + count
        
        val isSupported = flightViewModel.isRemoteIdSupported()
                && !flightViewModel.isReturning()
                && !flightViewModel.isLanding()
        
        // Holds the key from the last button tap. When it equals the current key, this warning has
        // already been answered for that serial and count.
        val savedKey = PreferenceStore.getStore().getString("key_is_rid_dialog", "")
        
        if (count > 0
            && savedKey != key
            && isSupported
            && flightViewModel.getFlightModeData().value == FlightMode.MODE_GPS
        ) {
            if (remoteIdFragment == null) {
                remoteIdFragment = CommonTwoButtonFragment().apply {
                    setTitleResId(R.string.Popup_Remote_ID_function_abnormality_title)
                    setMessageResId(R.string.Popup_Remote_ID_function_abnormality_tips)
                    setSecondaryButtonResId(R.string.Button_Return)
                    setAutoDismiss(true)
                    setCountDown(10)
                    setSecondaryListener {
                        // Both buttons store the key before closing, so the same serial and count
                        // never re-trigger the popup. The return button also sends
                        // FlightAction.RETURN.
                        PreferenceStore.getStore().putValue("key_is_rid_dialog", key)
                        KeyCommandSender.getInstance().setValue(
                            CommandCatalog.getSub4(), FlightAction.RETURN
                        )
                        hideRemoteIdFragment()
                    }
                    setPrimaryListener {
                        PreferenceStore.getStore().putValue("key_is_rid_dialog", key)
                        hideRemoteIdFragment()
                    }
                }
            }
            FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, remoteIdFragment!!)
        }
    }
    
    fun hideRemoteIdFragment() {
        remoteIdFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            remoteIdFragment = null
        }
    }
    
    /**
     * Listeners are attached only when the fragment is built. Confirm and dismiss both clear the
     * countdown setting and set the safety flag to false, so either way of closing leaves the same
     * state.
     */
    fun showA4GCountdownOff() {
        if (a4gCountdownOffFragment == null) {
            a4gCountdownOffFragment = A4GCountdownOffFragment()
            a4gCountdownOffFragment?.setConfirmListener {
                FlightSettings.setA4gCountdownVisible(false)
                flightViewModel.getSafetyFlag().setValue(false)
            }
            a4gCountdownOffFragment?.setDismissListener {
                FlightSettings.setA4gCountdownVisible(false)
                flightViewModel.getSafetyFlag().setValue(false)
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, a4gCountdownOffFragment!!)
    }
    
    fun hideA4GCountdown() {
        a4gCountdownOffFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            a4gCountdownOffFragment = null
        }
    }
    
    /**
     * Both the know and retry buttons clear the unable-visible setting and set the battery warning
     * flag to false, the same two writes on either path.
     */
    fun showA4GUnableTakeOff() {
        if (a4gUnableTakeOffFragment == null) {
            a4gUnableTakeOffFragment = A4GUnableTakeOffFragment()
            a4gUnableTakeOffFragment?.setKnowListener {
                FlightSettings.setA4gUnableVisible(false)
                flightViewModel.getBatteryWarningFlag().setValue(false)
            }
            a4gUnableTakeOffFragment?.setRetryListener {
                FlightSettings.setA4gUnableVisible(false)
                flightViewModel.getBatteryWarningFlag().setValue(false)
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, a4gUnableTakeOffFragment!!)
    }
    
    fun hideA4GUnable() {
        a4gUnableTakeOffFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            a4gUnableTakeOffFragment = null
        }
    }
    
    /**
     * content is set only when the fragment is built. A later call while the field is still set
     * shows the earlier text until hideSafetyNoticeFragment clears it.
     */
    fun showSafetyNoticeFragment(
        content: String,
        onRenew: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        if (safetyNoticeFragment == null) {
            safetyNoticeFragment = CommonTwoButtonFragment().apply {
                setTitleResId(R.string.Popup_4G_Safety_Notice_title)
                setMessageText(content)
                setSecondaryButtonResId(R.string.Button_4G_Renew_Now)
                setPrimaryButtonResId(R.string.Button_Cancel)
                // Renew runs onRenew first, then marks the notice as shown, then calls onDismiss.
                // Cancel does the same without onRenew.
                setSecondaryListener {
                    onRenew?.invoke()
                    FlightSettings.setSafetyNoticeShown(true)
                    onDismiss?.invoke()
                }
                setPrimaryListener {
                    FlightSettings.setSafetyNoticeShown(true)
                    onDismiss?.invoke()
                }
                // onDismiss is also attached to setDestroyListener2, so a caller can receive it
                // from a button and again from that listener for the same popup.
                setDestroyListener2 { onDismiss?.invoke() }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, safetyNoticeFragment!!)
    }
    
    fun hideSafetyNoticeFragment() {
        safetyNoticeFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            safetyNoticeFragment = null
        }
    }
    
    /**
     * Returns before anything else when DroneModelResources has no hotspot tip for this activity,
     * so nothing is built in that case.
     */
    fun showWifiHotspotFragment(onDismiss: (() -> Unit)?) {
        val hintText = DroneModelResources.getHotspotTip(activity)?: return
        if (wifiHotspotFragment?.isVisible == true) return
        if (wifiHotspotFragment == null) {
            // The chained setters return the fragment, so the whole chain yields the
            // CommonOneButtonFragment stored in the field. Confirm and dismiss both call
            // onDismiss.
            wifiHotspotFragment = CommonOneButtonFragment()
                .setTitleResId(R.string.Popup_WiFi_Hotspot_Connected_title)
                .setButtonText(hintText)
                .setConfirmListener { onDismiss?.invoke() }
                .setDismissListener { onDismiss?.invoke() }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, wifiHotspotFragment!!)
    }
    
    fun hideWifiHotspotFragment() {
        wifiHotspotFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            wifiHotspotFragment = null
        }
    }
    
    fun hidePendingTwoButtonFragment() {
        pendingTwoButtonFragment?.let {
            FragmentTransactions.remove(activity.supportFragmentManager, it)
            pendingTwoButtonFragment = null
        }
    }
    
    fun hideTwoButtonDialog() {
        twoButtonDialog?.hideDialog()
        twoButtonDialog = null
    }
    
    /**
     * Nothing is shown while kernelViewModel.isConnect is false; while connected, a dialog already
     * showing blocks a second one.
     */
    fun showFirmwareUpgradeDialog(onUpgrade: (() -> Unit)?) {
        if (kernelViewModel.isConnect) {
            if (firmwareUpgradeDialog?.isShowing() == true) return
            firmwareUpgradeDialog = DialogManager.instance.showOneButton(
                activity,
                activity.getString(R.string.Popup_The_firmware_does_not_match_and_needs_to_be_upgraded_title),
                activity.getString(R.string.Popup_The_firmware_does_not_match_and_needs_to_be_upgraded_tips),
                activity.getString(R.string.Button_Go_upgrade)
            ) { onUpgrade?.invoke() }
        }
    }
    
    fun hideFirmwareUpgradeDialog() {
        firmwareUpgradeDialog?.hideDialog()
        firmwareUpgradeDialog = null
    }
    
    /**
     * A new dialog replaces the field unless one is showing. The body falls back to an empty text
     * when appPkg or its content is null.
     */
    fun showOtaAppUpgradeDialog(otaUpgradeResponseData: OtaUpgradeResponseData) {
        if (otaUpgradeDialog?.isShowing() == true) return
        val upgradeDesc = otaUpgradeResponseData.appPkg?.content ?: ""
        // The button passes appPkg, which may be null, to OtaDownloadHelper.upgradeAppInMarket
        // together with the host activity.
        otaUpgradeDialog = DialogManager.instance.showOneButtonScroll(
            activity,
            activity.getString(R.string.Popup_The_App_version_is_too_low_please_upgrade_the_App),
            upgradeDesc,
            activity.getString(R.string.Button_One_click_upgrade)
        ) { OtaDownloadHelper.upgradeAppInMarket(getActivity(), otaUpgradeResponseData.appPkg) }
    }
    
    fun hideOtaAppUpgradeDialog() {
        otaUpgradeDialog?.hideDialog()
        otaUpgradeDialog = null
    }
    
    /**
     * Returns when auto boot is already enabled, so the prompt appears only while that setting is
     * off.
     */
    fun showAutoBootDialog() {
        if (FlightSettings.isAutoBootEnabled()) return
        if (autoBootDialog?.isShowing() == true) return
        autoBootDialog = AutoBootDialog()
        autoBootDialog?.show(activity)
    }
    
    fun hideAutoBootDialog() {
        autoBootDialog?.hideDialog()
        autoBootDialog = null
    }
    
    /**
     * Builds a fresh DroneOarTipDialog on each call unless the current one is showing.
     */
    fun showDroneOarTip() {
        if (droneOarTipDialog?.isShowing() == true) return
        droneOarTipDialog = DroneOarTipDialog()
        droneOarTipDialog?.show(activity)
    }
    
    fun hideDroneOarTip() {
        droneOarTipDialog?.hideDialog()
        droneOarTipDialog = null
    }
    
    /**
     * Shown only while the field is null, and only hideDroneCollisionTip clears it, so repeated
     * calls do nothing until that hide.
     */
    fun showDroneCollisionTip() {
        if (droneCollisionTipDialog == null) {
            droneCollisionTipDialog = DroneCollisionTipDialog()
            droneCollisionTipDialog?.show(activity)
        }
    }
    
    fun hideDroneCollisionTip() {
        droneCollisionTipDialog?.hideDialog()
        droneCollisionTipDialog = null
    }
    
    /**
     * Null arguments default to AmERICAN_HANDS rocker mode and takeoff mode 0 before the dialog is
     * built.
     */
    fun showSingleTakeoffTip(rockerMode: RockerMode?, takeoffMode: Int?) {
        if (singleTakeoffTipDialog == null) {
            val mode = rockerMode ?: RockerMode.AMERICAN_HANDS
            val tm = takeoffMode ?: 0
            // The closing callback resets the field, so after the user closes the dialog the next
            // call can show it again without hideSingleTakeoffTip.
            singleTakeoffTipDialog = SingleTakeoffTipDialog(true, mode, tm) {
                singleTakeoffTipDialog = null
            }
            singleTakeoffTipDialog?.show(activity)
        }
    }
    
    fun hideSingleTakeoffTip() {
        singleTakeoffTipDialog?.hideDialog()
        singleTakeoffTipDialog = null
    }
    
    /**
     * The return value reports whether the check applies. It is false when the stored preference
     * or the FlightSettings switch is off, and true when a dialog is already showing or has just
     * been shown.
     */
    fun showBatteryCheckDialog(): Boolean {
        if (!PreferenceStore.getStore().getBoolean("key_show_battery_check", true)) return false
        if (!FlightSettings.isBatteryCheckEnabled()) return false
        if (batteryCheckDialog?.isShowing() == true) return true
        batteryCheckDialog = BatteryCheckDialog()
        // Closing the battery check turns tracking off through flightViewModel.setTrackingOff.
        batteryCheckDialog?.setDismissCallback {
            flightViewModel.setTrackingOff()
        }
        batteryCheckDialog?.show(activity)
        return true
    }
    
    fun hideBatteryCheckDialog() {
        batteryCheckDialog?.hideDialog()
        batteryCheckDialog = null
    }
    
    /**
     * Follows the same contract as showBatteryCheckDialog, with its own preference key and
     * setting, and sets no dismiss callback.
     */
    fun showWeakSignalDialog(): Boolean {
        if (!PreferenceStore.getStore().getBoolean("key_show_weak_signal", true)) return false
        if (!FlightSettings.isWeakSignalEnabled()) return false
        if (weakSignalDialog?.isShowing() == true) return true
        weakSignalDialog = WeakSignalDialog()
        weakSignalDialog?.show(activity)
        return true
    }
    
    fun hideWeakSignalDialog() {
        weakSignalDialog?.let {
            it.hideDialog()
            weakSignalDialog = null
        }
    }
    
    /**
     * Each hide method called here uses a null-safe access, so this can run with nothing shown.
     * Popups outside this list, such as the low power ones and the keyed tips, keep their own hide
     * methods.
     */
    fun hideAllDialogs() {
        hideLoadingDialog()
        hideDroneStatusFragment()
        hidePendingTwoButtonFragment()
        hideFlightReturnDialog()
        hideCompassDialog()
        hideBindRcFragment()
        hideUnbindRcDialog()
        hideLockedFragment()
        hideSingleTakeoffTip()
        hideDroneRcSnFailedFragment()
        hideDroneSnFailedFragment()
        hideRcSnUnidentified()
        hideTakeoffWeightWarning()
        hideReturnBeeping()
        hideTwoButtonDialog()
        hideSetBelongs()
        hidePoorSignalFragmentRth()
        hideFirmwareUpgradeDialog()
        hideA4GUnable()
        hideA4GCountdown()
        hideSafetyNoticeFragment()
        hideWifiHotspotFragment()
        hideRealNameFragment()
        hideRemoteIdFragment()
    }

    /**
     * Only BIND_RC_SUCCESS sets photoState to false; any other result code leaves it as it was.
     * onUnbindRcResult does the same for UNBIND_RC_SUCCESS.
     */
    private fun onBindRcResult(result: ActivityResult) {
        if (result.resultCode == RcBindResult.BIND_RC_SUCCESS.code) {
            kernelViewModel.photoState.value = false
        }
    }

    private fun onUnbindRcResult(result: ActivityResult) {
        if (result.resultCode == RcBindResult.UNBIND_RC_SUCCESS.code) {
            kernelViewModel.photoState.value = false
        }
    }

    /**
     * Built and shown only while the field is null; the four values passed on the first call are
     * the ones the dialog shows.
     */
    fun showDroneLostDialog(mTime:Int,mDistance:Int,mLongitude:Float,mLatitude:Float){
        if (droneLostDialog == null) {
            LogUtil.infoWithTag(
                TAG,
                "失联行为弹窗更新 showDroneLostDialog")
            droneLostDialog = DroneLostDialog(mTime ,mDistance,mLongitude,mLatitude)
            // Find-drone opens FindDroneActivity and clears the field. Inside apply,
            // droneLostDialog still refers to this class's field.
            droneLostDialog?.setOnFindDrone {
                activity.apply {
                    startActivity(Intent(this, FindDroneActivity::class.java))
                    droneLostDialog = null
                }
            }
            droneLostDialog?.show(activity)
        }
    }

    /**
     * Logs every call, even when no dialog exists, then dismisses through dismissAllowingStateLoss
     * and clears the field.
     */
    fun dismissDroneLostDialog(){
        LogUtil.infoWithTag(
            TAG,
            "失联行为弹窗更新 hideDroneLostDialog")
        droneLostDialog?.dismissAllowingStateLoss()
        droneLostDialog = null
    }

    /**
     * Warning popups of the flight screen: one one-button popup per kind, keyed by its name. Showing
     * a kind already on screen does nothing; confirming or dismissing removes it.
     */
    private val tipFragments = HashMap<String, CommonOneButtonFragment>()
    /**
     * Separate from tipFragments because it has two buttons and is rebuilt with new text and
     * callbacks on each show.
     */
    private var simTipFragment: CommonTwoButtonFragment? = null

    /**
     * Returns true whether the tip was already visible or has just been added. getOrPut builds the
     * fragment once per key, so onConfirm stays the one from the call that built it until the tip
     * is dismissed.
     */
    private fun showTip(key: String, titleRes: Int, tipsRes: Int, onConfirm: (() -> Unit)? = null): Boolean {
        if (tipFragments[key]?.isVisible == true) return true
        val fragment = tipFragments.getOrPut(key) {
            CommonOneButtonFragment().apply {
                setTitleResId(titleRes)
                setButtonResId(tipsRes)
                // onConfirm runs before dismissTip, so the caller's action happens while the key
                // is still in the map.
                setConfirmListener {
                    onConfirm?.invoke()
                    dismissTip(key)
                }
            }
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, fragment)
        return true
    }

    /**
     * Removing from the map first means the next showTip for the key builds a new fragment; an
     * unknown key does nothing.
     */
    private fun dismissTip(key: String) {
        tipFragments.remove(key)?.let { FragmentTransactions.remove(activity.supportFragmentManager, it) }
    }
    /**
     * Each pair below binds one key to a title and tips resource; a show and dismiss pair must use
     * the same key string.
     */
    fun showHighWindDialog() = showTip("HighWind", R.string.Popup_High_wind_title, R.string.Popup_High_wind_tips)
    fun dismissHighWindDialog() = dismissTip("HighWind")
    fun showLowTempDialog() = showTip("LowTemp", R.string.Popup_Low_temperature_title, R.string.Popup_Low_temperature_tips)
    fun dismissLowTempDialog() = dismissTip("LowTemp")
    fun showHighTempDialog() = showTip("HighTemp", R.string.Popup_High_temperature_title, R.string.Popup_High_temperature_tips)
    fun dismissHighTempDialog() = dismissTip("HighTemp")
    fun showObstacleDialog() = showTip("Obstacle", R.string.Popup_Obstacle_detected_title, R.string.Popup_Obstacle_detected_tips)
    fun dismissObstacleDialog() = dismissTip("Obstacle")
    fun showAvoidDialog() = showTip("Avoid", R.string.Popup_Obstacle_avoidance_active_title, R.string.Popup_Obstacle_avoidance_active_tips)
    fun dismissAvoidDialog() = dismissTip("Avoid")
    fun showNoFlyZoneDialog() = showTip("NoFlyZone", R.string.Popup_No_fly_zone_title, R.string.Popup_No_fly_zone_tips)
    fun dismissNoFlyZoneDialog() = dismissTip("NoFlyZone")
    fun showHomeWarningDialog() = showTip("HomeWarning", R.string.Popup_HOME_point_not_updated_title, R.string.Popup_HOME_point_not_updated_tips)
    fun dismissHomeWarningDialog() = dismissTip("HomeWarning")
    fun showStorageFullDialog() = showTip("StorageFull", R.string.Popup_Storage_full_title, R.string.Popup_Storage_full_tips)
    fun dismissStorageFullDialog() = dismissTip("StorageFull")
    fun showFrontAlarmDialog() = showTip("FrontAlarm", R.string.Popup_Front_obstacle_alarm_title, R.string.Popup_Front_obstacle_alarm_tips)
    fun dismissFrontAlarmDialog() = dismissTip("FrontAlarm")
    fun showRearAlarmDialog() = showTip("RearAlarm", R.string.Popup_Rear_obstacle_alarm_title, R.string.Popup_Rear_obstacle_alarm_tips)
    fun dismissRearAlarmDialog() = dismissTip("RearAlarm")
    fun showDualAlarmDialog() = showTip("DualAlarm", R.string.Popup_Front_and_rear_obstacle_alarm_title, R.string.Popup_Front_and_rear_obstacle_alarm_tips)
    fun dismissDualAlarmDialog() = dismissTip("DualAlarm")
    fun showAiShotDialog() = showTip("AiShot", R.string.Popup_AI_shot_in_progress_title, R.string.Popup_AI_shot_in_progress_tips)
    fun dismissAiShotDialog() = dismissTip("AiShot")
    fun showUomDialog() = showTip("Uom", R.string.Popup_UOM_real_time_reporting_title, R.string.Popup_UOM_real_time_reporting_tips)
    fun dismissUomDialog() = dismissTip("Uom")
    /** Returns false when another popup is up, so the caller reports the tip as skipped. */
    fun showMotorStallDialog(): Boolean =
        !isAnyPopupShowing() && showTip("MotorStall", R.string.Popup_Motor_stalled_title, R.string.Popup_Motor_stalled_tips)
    fun dismissMotorStallDialog() = dismissTip("MotorStall")

    /** The result tells whether the user confirmed the black-screen warning. */
    fun showBlackScreenDialog(onResult: (Boolean) -> Unit) =
        showTip("BlackScreen", R.string.Popup_Video_black_screen_title, R.string.Popup_Video_black_screen_tips) { onResult(true) }
    fun dismissBlackScreenDialog() = dismissTip("BlackScreen")

    /**
     * Has no dismiss wrapper; this tip closes through its confirm button or through
     * refreshDialogs.
     */
    fun showSystemDialog() = showTip("System", R.string.Popup_System_notice_title, R.string.Popup_System_notice_tips)

    /**
     * onConfirm goes to showTip, so it runs on the confirm tap, just before the tip is removed.
     */
    fun showEsimNoticeDialog(onConfirm: () -> Unit) =
        showTip("EsimNotice", R.string.Popup_eSIM_notice_title, R.string.Popup_eSIM_notice_tips, onConfirm)
    fun dismissEsimNoticeDialog() = dismissTip("EsimNotice")

    /**
     * Rebuilt on each call unless visible, so text and both callbacks come from the latest call; a
     * null text is passed as an empty one.
     */
    fun showSimTipDialog(text: String?, onConfirm: () -> Unit, onCancel: () -> Unit) {
        if (simTipFragment?.isVisible == true) return
        simTipFragment = CommonTwoButtonFragment().apply {
            setTitleResId(R.string.Popup_SIM_card_title)
            setMessageText(text.orEmpty())
            setPrimaryListener(onCancel)
            setSecondaryListener(onConfirm)
        }
        FragmentTransactions.add(activity.supportFragmentManager, dialogContainerId, simTipFragment!!)
    }
    /**
     * Clears the field even if the fragment was never added, so a later show starts fresh.
     */
    fun dismissSimTipDialog() {
        simTipFragment?.let { FragmentTransactions.remove(activity.supportFragmentManager, it) }
        simTipFragment = null
    }

    fun dismissAiFollowDialog() = dismissTip("AiFollow")
    fun dismissCustomModeDialog() = dismissTip("CustomMode")

    /** Device info changed: popups that no longer apply are closed. */
    fun refreshDialogs() {
        // Keys are copied with toList because dismissTip removes entries from the map during the
        // loop; iterating the live key set would fail once an entry is removed.
        if (!kernelViewModel.isConnect()) tipFragments.keys.toList().forEach { dismissTip(it) }
    }

    /**
     * Exposes the constructor dependencies to callers that hold this controller.
     */
    fun getFlightViewModel(): FlightViewModel {
        return flightViewModel
    }
    fun getActivity(): FragmentActivity {
        return activity
    }
    fun getKernelViewModel(): KernelViewModel {
        return kernelViewModel
    }
    fun getDroneLostDialog(): DroneLostDialog? {
        return droneLostDialog
    }
    /**
     * Lets outside code replace or clear the tracked lost-drone dialog. showDroneLostDialog then
     * builds a new one only when this field is null.
     */
    fun setDroneLostDialog(mDroneLostDialog: DroneLostDialog?) {
        droneLostDialog = mDroneLostDialog
    }
    fun getEsimActivationDialog(): ESIMActivationDialog? {
        return esimActivationDialog
    }
    fun getWeakSignalDialog(): WeakSignalDialog? {
        return weakSignalDialog
    }

    companion object {
        /**
         * Tag passed to LogUtil.infoWithTag by the lost-drone show and dismiss paths.
         */
        private const val TAG = "KernelDialogControl"
    }

    // Called by StatusBarFragment: the propeller guard switch and prompt.
    fun showBladeProtectTip() = showPropellerGuardActivated()
    fun hideBladeProtectTip() = hidePropellerGuardActivated()
    /**
     * Alias for hideAllDialogs, so it closes the same set of popups and no more.
     */
    fun dismissAll() = hideAllDialogs()
    // Called by FlightInfoFragment when FlightViewModel.promptDialogLive turns true.
    fun showPromptDialog() = showDisclaimerFragment()
}
