/*
 * Drives the firmware upgrade screen: it starts uploads through FirmwareUploadHelper, forwards
 * device replies arriving as viewModel LiveData to that helper, and turns the helper's messages in
 * onMessage into progress, error panels and an exit countdown. The shared viewModel.sessionSignal
 * selects the leg. When it is false, aircraft texts, serial and pushId are used. When it is true,
 * remote-controller ones are used. An aircraft leg that finishes while fpvState holds a path
 * starts a second, remote-controller upload. After the whole upgrade ends, or after an exit-type
 * failure, a 5-second countdown calls exitUpgrade. During the transfer stage, weak-link ack
 * samples are counted to warn the user and, past a limit, to abort.
 */
package com.torrelin.atom.fragments.upgrade

import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.utils.CountDownController
import com.lorrovia.common.utils.WebUtil
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.ota.BigPackageActivity
import com.torrelin.atom.model.ota.FirmwareUpgradeInfo
import com.torrelin.atom.model.ota.OtaCallbackRequest
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BigPackageViewModel
import unnamed.connectState
import unnamed.CameraCommands2
import unnamed.CheckErrorCode
import unnamed.ConnectState
import unnamed.DeviceHolder
import unnamed.DroneModelResources
import unnamed.UploadFailCode
import unnamed.FirmwareUploadHelper
import unnamed.FirmwareUploadListener
import unnamed.FragmentFirmwareUpgradeBinding
import unnamed.FragmentToast
import unnamed.BitmapUtils
import unnamed.KeyCommandSender
import unnamed.RemoteControllerHolder
import unnamed.UnitFormatter
import unnamed.UpgradeExitCode
import unnamed.UpgradeStage
import unnamed.ViewUtils

/**
 * 固件升级
 */
class FirmwareUpgradeFragment : BaseFragment<FragmentFirmwareUpgradeBinding>() ,
    FirmwareUploadListener {


    /**
     * Passes false for attach so the returned root is not added to the container here.
     */
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFirmwareUpgradeBinding {
        return FragmentFirmwareUpgradeBinding.inflate(inflater, container, false)
    }

    companion object {

    }

    /**
     * Scoped to the host activity, so BigPackageActivity and this fragment read and write the same
     * LiveData, such as sessionSignal, fpvState and rssi.
     */
    private val viewModel: BigPackageViewModel by activityViewModels()

    /**
     * Holds the single 5-second exit countdown. startCountDown will not replace it while it is
     * running, and onDestroy cancels it and clears it.
     */
    private var countDownController : CountDownController ?= null
    /**
     * Counts consecutive ack samples with txMcs below 4 during the transfer stage. A good sample,
     * another stage, a visible error panel, resetErrorPanel, exitUpgrade and the start of the
     * remote-controller leg all reset it to 0.
     */
    private var mcsWeakTimes = 0
    /**
     * Loop that sends commandNeg42 in initData. configMessage cancels it once the
     * remote-controller upload has been started.
     */
    private var pollJob: Job? = null
    /**
     * Battery-mode loop that sends commandNeg37. A successful tempMessage cancels it.
     */
    private var transferJob: Job? = null

    /**
     * Work runs in lifecycleScope on the main dispatcher because every branch touches views. The
     * return@launch statements leave only the coroutine, not onMessage.
     */
    override fun onMessage(id: String, msg: Any) {
        lifecycleScope.launch(Dispatchers.Main) {
            when(id){
                "MSG_FIRMWARE_UPGRADE_STATE" ->{
                    // Any state message hides the top exit button, so during an upgrade the user
                    // can leave only through the panels.
                    mBind.topExitButton.visibility = View.GONE
                    if (msg is FirmwareUpgradeInfo){
                        LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName, "大包升级中 state: ${msg.state} , 单固件升级进度：${msg.progress} , 总升级进度：${msg.totalProgress}")
                        // msg.progress goes into signalLevel. totalProgress goes into rssi, which
                        // the observer in initObserver draws on progressView.
                        viewModel.signalLevel.value = msg.progress
                        viewModel.rssi.value = msg.totalProgress
                        handleUpgradeState(msg.state)
                    }
                }
                "MSG_FIRMWARE_UPGRADE_FAIL" ->{
                    // The payload must be a String error code, because the cast is unchecked.
                    val errorCode = msg as String
                    LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName, "大包 升级失败code:$errorCode")
                    // Only the first failure is shown and reported. Later failures that arrive
                    // while the panel is visible are ignored.
                    if (mBind.layoutError.root.visibility == View.VISIBLE){
                        return@launch
                    }
                    mBind.layoutError.root.visibility = View.VISIBLE
                    // An exit-type failure becomes a notice with every action button hidden, the
                    // success view shown, and a countdown that writes its tip into errorCodeText
                    // and then exits. For example, if sessionSignal is true and isDisconnected is
                    // true, the remote-controller timeout text and the timeout icon are shown.
                    if (UploadFailCode.UPGRADE_FAIL_EXIT.code == errorCode){
                        if (viewModel.sessionSignal.value == true) {
                            mBind.layoutError.errorText.text = if (viewModel.isDisconnected) getString(
                                R.string.The_remote_control_upgrade_has_timed_out
                            ) else getString(R.string.The_remote_control_upgrade_is_interrupted )
                            mBind.layoutError.errorIcon.background = ContextCompat.getDrawable(requireContext(), if (viewModel.isDisconnected) R.mipmap.placeholder_upgrade_timeout else R.mipmap.placeholder_upgrade_interrupt)
                        }else{
                            mBind.layoutError.errorText.text = if (viewModel.isConnect) getString(
                                R.string.The_aircraft_upgrade_has_timed_out
                            ) else getString(R.string.The_drone_upgrade_is_interrupted )
                            mBind.layoutError.errorIcon.background = ContextCompat.getDrawable(requireContext(), if (viewModel.isConnect) R.mipmap.placeholder_upgrade_timeout else R.mipmap.placeholder_upgrade_interrupt)
                        }
                        mBind.layoutError.restartButton.visibility = View.GONE
                        mBind.layoutError.feedbackButton.visibility = View.GONE
                        mBind.layoutError.backButton.visibility = View.GONE
                        mBind.layoutError.reupgradeButton.visibility = View.GONE
                        mBind.layoutError.closeButton.visibility = View.GONE
                        mBind.layoutError.successView.visibility = View.VISIBLE
                        startCountDown(false)
                    }else{
                        showErrorPanel(errorCode)
                    }
                    // Stops the helper's timeout so that it cannot raise a further failure, then
                    // reports the result as 1 with this code.
                    FirmwareUploadHelper.cancelTimeoutCountdown()
                    reportResult(1, errorCode)
                }
                "MSG_FIRMWARE_UPLOAD_FAIL" ->{
                    val errorCode = msg as String
                    LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName, "大包 固件传输失败code:$errorCode")
                    // A transfer timeout is shown only if isDisconnected is true and either
                    // isConnect is true or sessionSignal is not false. For example, isDisconnected
                    // true, isConnect false and sessionSignal false ignores it, while the same
                    // values with sessionSignal null show it.
                    if (UploadFailCode.UPLOAD_FAIL_TIMEOUT.code == errorCode){
                        if (!(viewModel.isDisconnected && (viewModel.isConnect || viewModel.sessionSignal.value != false))){
                            return@launch
                        }
                    }
                    if (mBind.layoutError.root.visibility == View.VISIBLE){
                        return@launch
                    }
                    mBind.layoutError.root.visibility = View.VISIBLE
                    // The timeout panel offers only the back button, so the user cannot restart or
                    // re-upgrade from it.
                    if (UploadFailCode.UPLOAD_FAIL_TIMEOUT.code == errorCode){
                        mBind.layoutError.errorText.text = getString(R.string.If_the_firmware_transmission_is_interfered_with)
                        mBind.layoutError.errorCodeText.text = getString(R.string.txt_error_code, errorCode)
                        mBind.layoutError.errorIcon.background = ContextCompat.getDrawable(requireContext(), R.mipmap.placeholder_upgrade_failed)
                        mBind.layoutError.reupgradeButton.visibility = View.GONE
                        mBind.layoutError.closeButton.visibility = View.GONE
                        mBind.layoutError.successView.visibility = View.GONE
                        mBind.layoutError.backButton.visibility = View.VISIBLE
                        mBind.layoutError.restartButton.visibility = View.GONE
                        mBind.layoutError.feedbackButton.visibility = View.GONE
                    }else{
                        showErrorPanel(errorCode)
                    }
                    FirmwareUploadHelper.cancelTimeoutCountdown()
                    reportResult(1, errorCode)
                }
                "MSG_FIRMWARE_UPGRADE_FINISH" ->{
                    //停止定时器
                    FirmwareUploadHelper.cancelTimeoutCountdown()
                    // A finish after a failure panel is already visible only stops the timeout. It
                    // neither reports success nor starts a countdown.
                    if (mBind.layoutError.root.visibility == View.VISIBLE){
                        //already showing error, no need to report success
                        return@launch
                    }
                    mBind.layoutCountdown.root.visibility = View.VISIBLE
                    // The second leg starts only when flightPanel is set, fpvState holds a path,
                    // and sessionSignal is not yet true. For example, flightPanel set, fpvState
                    // holding a path and sessionSignal false start the remote-controller upload.
                    // When that upload finishes, sessionSignal is true and onUpgradeFinished runs.
                    if (viewModel.flightPanel.value != null) {
                        val filePath = viewModel.fpvState.value
                        if (filePath != null) {
                            if (viewModel.sessionSignal.value == true) {
                                onUpgradeFinished()
                            } else {
                                // The result is reported before sessionSignal is set to true, so
                                // the aircraft leg is reported with alarmMessage as serial and
                                // flightPanel's pushId.
                                reportResult(0)
                                mBind.layoutCountdown.root.visibility = View.GONE
                                val file = File(filePath)
                                FirmwareUploadHelper.startUpload(file, viewModel.gpsMessage.value)
                                viewModel.sessionSignal.value = true
                                // Resets the bar to 0 for the remote-controller leg and clears the
                                // weak-link counter inherited from the aircraft transfer.
                                viewModel.rssi.value = 0
                                showRcUpgradeTexts(filePath)
                                mcsWeakTimes = 0
                            }
                        } else {
                            onUpgradeFinished()
                        }
                    } else {
                        onUpgradeFinished()
                    }
                }
            }
        }
    }

    /**
     * Clears the firmware directory, starts the countdown with the feedback prompt in
     * layoutCountdown, and reports success. When the activity was opened with keyUpgradeBattery,
     * it also sets EXIT_BATTERY_UPGRADE as the activity result.
     */
    private fun onUpgradeFinished() {
        LocalFileManager.instance.clearDirectory(LocalFileManager.instance.firmwareDir)
        startCountDown(true)
        reportResult(0)
        if(activity?.intent?.getBooleanExtra(FirmwareUploadHelper.keyUpgradeBattery, false) == true){
            requireActivity().setResult(UpgradeExitCode.EXIT_BATTERY_UPGRADE.code)
        }
    }

    /**
     * Callers pass 0 on success and 1 with an error code on failure. The auth header is refreshed
     * first. The serial is pairingMessage on the remote-controller leg and alarmMessage otherwise,
     * as set in initData. The id is rcMessage's pushId, defaulting to 0, unless flightPanel is set
     * and the aircraft leg is current, in which case it is flightPanel's pushId.
     */
    private fun reportResult(upgradeState: Int, errorCode: String?= null) {
        LoginUtil.updateAuthHeader()
        val message = (if (viewModel.sessionSignal.value == true) viewModel.pairingMessage else viewModel.alarmMessage).value
        if (viewModel.flightPanel.value == null) {
            val value = viewModel.rcMessage.value
            val id = value?.pushId ?: 0L
            val deviceType = Build.MODEL
            val osVersion = "Android${Build.VERSION.RELEASE}"
            viewModel.sendOtaCallback(OtaCallbackRequest(id, result = upgradeState, phoneType = deviceType, phoneSysVer = osVersion, sn = message, errorCode = errorCode))
        } else {
            val id = if (viewModel.sessionSignal.value == true) viewModel.rcMessage.value?.pushId ?: 0L else viewModel.flightPanel.value!!.pushId
            val deviceType = Build.MODEL
            val osVersion = "Android${Build.VERSION.RELEASE}"
            viewModel.sendOtaCallback(OtaCallbackRequest(id, result = upgradeState, phoneType = deviceType, phoneSysVer = osVersion, sn = message, errorCode = errorCode))
        }
    }

    /**
     * Only hides the interference overlay and clears the weak-link counter. The error panel itself
     * is left as it is.
     */
    private fun resetErrorPanel(){
        if (mBind.layoutInterference.root.visibility == View.VISIBLE){
            mBind.layoutInterference.root.visibility = View.GONE
        }
        mcsWeakTimes = 0
    }

    /**
     * From PARSE_FW onward (state >= its code), refreshes the texts of the current leg. The
     * remote-controller leg takes its path from fpvState, and the aircraft leg from progress, or
     * "" when that is null. While sessionSignal is null, or below PARSE_FW, the texts are left
     * unchanged.
     */
    private fun handleUpgradeState(state: Int) {
        if (state >= UpgradeStage.PARSE_FW.code) {
            if (viewModel.sessionSignal.value == true) {
                val filePath = viewModel.fpvState.value
                if (filePath != null) {
                    showRcUpgradeTexts(filePath)
                }
            } else if (viewModel.sessionSignal.value == false) {
                updateFirmwareTexts(viewModel.progress.value ?: "")
            }
        }
    }

    /**
     * If a countdown is already running, the call returns early, so a later call keeps the first
     * countdown's target text. With upgrade true the ticks go to layoutCountdown's countdownText.
     * With false they go to the error panel's errorCodeText. In both cases the remaining count is
     * appended as "(Ns)" and exitUpgrade runs at the end.
     */
    private fun startCountDown(upgrade: Boolean) {
        val running = countDownController?.isRunning ?: false
        if (running){
            return
        }
        countDownController = CountDownController(
            remainingSeconds = 5,
            onTick = { remaining ->
                if (upgrade){
                    mBind.layoutCountdown.countdownText.text = getString(R.string.If_you_have_any_suggestions_feedback_is_welcome) + "(${remaining}s)"
                }else{
                    mBind.layoutError.errorCodeText.text = getString(R.string.TIPS_You_can_enter_the_upgrade_page_again_through_the_Home_or_page_prompts) + "(${remaining}s)"
                }
            },
            onFinish = {
                exitUpgrade()
            }
        )
        countDownController?.start()
    }

    private fun cancelCountDown() {
        countDownController?.cancel()
        countDownController = null
    }


    /**
     * For a null or empty path, the name is the aircraft label plus "V" and the statusMessage
     * version when one is known. Otherwise otaProgress is appended. The content falls back to a
     * default when firmwareInfo is empty. In battery mode, the firmware info block is swapped for
     * the battery view.
     */
    private fun updateFirmwareTexts(filePath: String?){
        if (TextUtils.isEmpty(filePath)){
            val ota = viewModel.statusMessage.value
            val version = ota?.version
            if (ota != null && version != null){
                mBind.layoutFirmwareInfo.firmwareNameText.text = "${getString(R.string.Aircraft_firmware)}V$version"
            }else{
                mBind.layoutFirmwareInfo.firmwareNameText.text = getString(R.string.Aircraft_firmware)
            }
        }else{
            mBind.layoutFirmwareInfo.firmwareNameText.text = getString(R.string.Aircraft_firmware) + viewModel.otaProgress.value
        }
        if (TextUtils.isEmpty(viewModel.firmwareInfo.value)){
            mBind.layoutFirmwareInfo.firmwareContentText.text = getString(R.string.fw_upgrade_flight_content)
        }else{
            mBind.layoutFirmwareInfo.firmwareContentText.text = viewModel.firmwareInfo.value
        }
        mBind.upgradeTipsText.text = getString(R.string.TIPS_Aircraft_Upgrade)
        if(activity?.intent?.getBooleanExtra(FirmwareUploadHelper.keyUpgradeBattery, false) == true){
            mBind.layoutFirmwareInfo.root.visibility = View.GONE
            mBind.batteryUpgradeView.visibility = View.VISIBLE
            mBind.batteryUpgradeTitle.text = getString(R.string.Battery_upgrades)
            mBind.upgradeTipsText.text = getString(R.string.TIPS_Upgrading)
        }
    }

    /**
     * filePath is not read. The name appends gpsMessage, the same value passed to startUpload for
     * this leg, and the content falls back to a default when flightState is empty.
     */
    private fun showRcUpgradeTexts(filePath: String?){
        mBind.layoutFirmwareInfo.firmwareNameText.text = getString(R.string.Remote_control_firmware) + viewModel.gpsMessage.value
        if (TextUtils.isEmpty(viewModel.flightState.value)){
            mBind.layoutFirmwareInfo.firmwareContentText.text = getString(R.string.fw_upgrade_rc_content)
        }else{
            mBind.layoutFirmwareInfo.firmwareContentText.text = viewModel.flightState.value
        }
        mBind.upgradeTipsText.text = getString(R.string.TIPS_The_remote_control_is_being_upgraded)
    }

    /**
     * Generic failure layout: shows the code, restart, feedback, re-upgrade and close, and hides
     * back and the success view.
     */
    private fun showErrorPanel(errorCode: String?){
        mBind.layoutError.errorText.text = getString(R.string.If_youre_having_trouble_upgrading_you_can_try_reupgrading_or_click_the_feedback_button_to_contact_customer_support)
        mBind.layoutError.errorCodeText.visibility = View.VISIBLE
        mBind.layoutError.errorCodeText.text = getString(R.string.txt_error_code, errorCode)
        mBind.layoutError.restartButton.visibility = View.VISIBLE
        mBind.layoutError.feedbackButton.visibility = View.VISIBLE
        mBind.layoutError.backButton.visibility = View.GONE
        mBind.layoutError.errorIcon.background = ContextCompat.getDrawable(requireContext(), R.mipmap.placeholder_upgrade_failed)
        mBind.layoutError.reupgradeButton.visibility = View.VISIBLE
        mBind.layoutError.closeButton.visibility = View.VISIBLE
        mBind.layoutError.successView.visibility = View.GONE
    }

    /**
     * Finishes through BigPackageActivity unless the activity is already finishing. The cast
     * requires that activity to be the host.
     */
    private fun exitUpgrade() {
        mcsWeakTimes = 0
        activity?.let {
            if (!it.isFinishing) {
                (it as BigPackageActivity).finishActivity()
            }
        }
    }

    /**
     * Starts the aircraft leg at once when progress holds a path, with sessionSignal set to false.
     * With no flightPanel and an fpvState path, it is a remote-controller-only upgrade.
     * commandNeg42 is sent ten times, 300 ms apart, which is about 3 s. If configMessage has not
     * set settingsMessage to true by then, the loop starts the upload itself. settingsMessage
     * therefore lets whichever comes first start the upload, and only once.
     */
    override fun initData() {
        val filePath = viewModel.progress.value
        if (filePath != null) {
            FirmwareUploadHelper.startUpload(File(filePath), viewModel.otaProgress.value)
            viewModel.sessionSignal.value = false
            updateFirmwareTexts(filePath)
        }
        val flightPanel = viewModel.flightPanel.value
        if (flightPanel == null) {
            val filePath = viewModel.fpvState.value
            if (filePath != null) {
                viewModel.settingsMessage.value = false
                pollJob = lifecycleScope.launch {
                    repeat(10) {
                        KeyCommandSender.instance.setValue(CameraCommands2.commandNeg42, null)
                        delay(300)
                    }
                    if (viewModel.settingsMessage.value == false) {
                        viewModel.settingsMessage.value = true
                        val file = File(filePath)
                        FirmwareUploadHelper.startUpload(file, viewModel.gpsMessage.value)
                        viewModel.sessionSignal.value = true
                        showRcUpgradeTexts(filePath)
                    }
                }
            }
        }

        // In battery mode, the battery view is shown, the helper timeout starts, and commandNeg37
        // is sent ten times, 300 ms apart, unless a successful tempMessage cancels the loop first.
        if(activity?.intent?.getBooleanExtra(FirmwareUploadHelper.keyUpgradeBattery, false) == true){
            //如果是电池升级直接进入传输状态
            mBind.layoutFirmwareInfo.root.visibility = View.GONE
            mBind.batteryUpgradeView.visibility = View.VISIBLE
            mBind.batteryUpgradeTitle.text = getString(R.string.Battery_upgrades)
            mBind.upgradeTipsText.text = getString(R.string.TIPS_Upgrading)
            FirmwareUploadHelper.startTimeoutCountdown()

            transferJob = lifecycleScope.launch {
                repeat(10) {
                    KeyCommandSender.instance.setValue(CameraCommands2.commandNeg37, null)
                    delay(300)
                }
            }

        }

        // Captures the serial and firmware version now for reportResult. Later changes in the
        // holders are not picked up.
        viewModel.alarmMessage.value = DeviceHolder.flightProfile?.flightSn
        viewModel.pairingMessage.value = RemoteControllerHolder.remoteInfo?.firmwareVersion
        // Both hints are formatted with a distance of 1 whole meter.
        mBind.layoutInterference.interferenceText.text = getString(
            R.string.If_you_experience_interference_in_your_transmission_tips,
            UnitFormatter.formatWholeMeters(1))
        mBind.layoutPrompt.promptText.text = getString(
            R.string.Check_whether_there_is_any_interference_nearby_and_whether_the_distance_between_the_drone_and_the_remote_controller_is_too_far_3_tips,
            UnitFormatter.formatWholeMeters(1)
        )
        mBind.layoutPrompt.icon.setImageResource(DroneModelResources.getUpgradeQuestionIcon())
        
    }

    /**
     * Registers viewModel with KeyCommandSender and this fragment with the helper. onDestroy
     * undoes both.
     */
    override fun initListener() {
        KeyCommandSender.instance.addListener(viewModel)
        FirmwareUploadHelper.setListener(this)
        mBind.layoutCountdown.exitButton.setOnClickListener {
            //退出
            exitUpgrade()
        }
        // Restart hides the panel, zeroes the bar, resets the helper's data, and asks the activity
        // to run its initData again.
        mBind.layoutError.restartButton.setOnClickListener {
            mBind.layoutError.root.visibility = View.GONE
            viewModel.rssi.value = 0
            FirmwareUploadHelper.resetData()
            (activity as BigPackageActivity).initData()
        }
        mBind.layoutError.backButton.setOnClickListener {
            exitUpgrade()
        }
        // Re-upgrade opens the prompt. Its confirm button returns to the error panel with
        // re-upgrade and close shown again.
        mBind.layoutError.reupgradeButton.setOnClickListener {
            mBind.layoutError.root.visibility = View.GONE
            mBind.layoutPrompt.root.visibility = View.VISIBLE
        }
        mBind.layoutError.closeButton.setOnClickListener {
            exitUpgrade()
        }
        mBind.layoutPrompt.confirmButton.setOnClickListener {
            mBind.layoutPrompt.root.visibility = View.GONE
            mBind.layoutError.root.visibility = View.VISIBLE
            mBind.layoutError.reupgradeButton.visibility = View.VISIBLE
            mBind.layoutError.closeButton.visibility = View.VISIBLE
        }
        mBind.layoutInterference.dismissButton.setOnClickListener {
            mBind.layoutInterference.root.visibility = View.GONE
        }
        mBind.topExitButton.setOnClickListener {
            exitUpgrade()
        }
        context?.let {
            // Gives the interference overlay a blurred background built from a color resource at
            // radius 10.
            mBind.layoutInterference.root.background = BitmapUtils.INSTANCE.createBlurDrawable(it, R.color.black_36_50, 10f)
        }

        with(ViewUtils) {
            // A throttled click opens customer service for the current user id.
            mBind.layoutError.feedbackButton.setThrottledClickListener {
                var host = requireActivity()
                startActivity(
                    WebUtil.createCustomerServiceIntent(host, LoginUtil.getUserId())
                )
            }
        }
    }

    /**
     * Most observers forward device replies to FirmwareUploadHelper and set sessionSignal to mark
     * which leg they belong to. With the fragment as owner, they stay registered until it is
     * destroyed.
     */
    override fun initObserver() {
        // Draws every rssi value on the bar, including totalProgress and the resets to 0.
        viewModel.rssi.observe(this) {
            mBind.progressView.setProgress(it)
        }

        // On success, after a 3 s delay, it calls prepareUpload(false) and sets batteryLevel to
        // TRANSFER, which enables weak-link counting in ackMessage. A failure passes its code to
        // the helper as a byte.
        viewModel.flightMessage.observe(this) { sy ->
            FirmwareUploadHelper.cancelTimeoutCountdown()
            if (sy.isSuccess){
                FragmentToast.launchDefault(this){
                    delay(3000)
                    FirmwareUploadHelper.prepareUpload(false)
                    viewModel.batteryLevel.value = UpgradeStage.TRANSFER.code
                }
            }else{
                sy.errorCode?.let {
                    FirmwareUploadHelper.reportCommandError(it.code.toByte())
                }
            }
        }

        // Success passes fileSize to onSyncFileReceived. A FAILED_TO_FW_FILE_CHECK failure passes
        // it to onOffsetReceived, and other failures are dropped here.
        viewModel.upgradeMessage.observe(this) { a ->
            if (a.isSuccess){
                FirmwareUploadHelper.onSyncFileReceived(a.fileSize)
            }else{
               a.errorCode?.let {
                   if (it.code ==  CheckErrorCode.FAILED_TO_FW_FILE_CHECK.code) {
                       FirmwareUploadHelper.onOffsetReceived(a.fileSize)
                   }
               }
            }
        }

        // Forwards progress for the aircraft leg and stores pushId in batteryLevel, so counting in
        // ackMessage runs only while pushId equals the TRANSFER code.
        viewModel.statusMessage.observe(this) { ota ->
            if (ota.isOk){
                FirmwareUploadHelper.onUpgradeProgress(ota.pushId, ota.subCode, ota.state)
                viewModel.sessionSignal.value = false
                viewModel.batteryLevel.value = ota.pushId
            }
        }

        // Marks the aircraft leg before passing the result to the helper.
        viewModel.batteryMessage.observe(this) { info ->
            if (info.isOk){
                //大包升级
                viewModel.sessionSignal.value = false
                FirmwareUploadHelper.onUpgradeResult(info.code, info.subCode, info.success)
            }
        }

        viewModel.revUpgradeMessage.observe(this) { e ->
            LogUtil.error( "大包fpvUpgradeFileInfo")
            //停止定时器
            FirmwareUploadHelper.cancelTimeoutCountdown()
            if (e.isSuccessFlag){
                FirmwareUploadHelper.prepareUpload(true)
            }else{
                e.resultCode?.let {
                    FirmwareUploadHelper.reportCommandError(it.toByte())
                }
            }
        }

        viewModel.fpvUpgradeMessage.observe(this) {  h ->
            LogUtil.error("大包fpvUploadFile")
            if (h.isSuccess){
                FirmwareUploadHelper.onSyncFileReceived(h.subId)
            }else{
                h.resultCode?.let {
                    if (it == CheckErrorCode.FAILED_TO_FW_FILE_CHECK.code) {
                        FirmwareUploadHelper.onOffsetReceived(h.subId)
                    }
                }

            }
        }

        // Forwards progress for the remote-controller leg, and only then sets sessionSignal to
        // true.
        viewModel.rcUpgradeMessage.observe(this) { f ->
            if (f.isOk){
                //遥控器升级
                FirmwareUploadHelper.onUpgradeProgress(f.code, f.subCode, f.state)
                viewModel.sessionSignal.value = true
            }
        }

        // Marks the remote-controller leg before passing the result to the helper.
        viewModel.deviceMessage.observe(this) { g ->
            if (g.isOk){
                viewModel.sessionSignal.value = true
                FirmwareUploadHelper.onUpgradeResult(g.code, g.subCode, g.success)
            }
        }

        // DISCONNECT starts the helper timeout with a value of 25. RC_CONNECT and every other
        // state set 60. Both DISCONNECT and RC_CONNECT hide the interference overlay.
        viewModel.connectState.observe(this) { zj ->
            LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName,"大包连接 isConnect = ${zj.connectState}")
            when(zj.connectState){
                ConnectState.DISCONNECT ->{
                    resetErrorPanel()
                    FirmwareUploadHelper.startTimeoutCountdown()
                    FirmwareUploadHelper.updateTimeout(25)
                }
                ConnectState.RC_CONNECT ->{
                    resetErrorPanel()
                    FirmwareUploadHelper.updateTimeout(60)
                }else->{
                    FirmwareUploadHelper.updateTimeout(60)
                }
            }
        }

        // On success, stops the timeout and asks the helper to request the upload file.
        viewModel.sensorMessage.observe(this) { sy ->
            LogUtil.error("大包camUpgradeStart ${sy.isSuccess}")
            if (sy.isSuccess){
                FirmwareUploadHelper.cancelTimeoutCountdown()
                FirmwareUploadHelper.askUploadFile()
            }
        }

        // The settingsMessage check keeps the remote-controller upload from starting twice when
        // initData's loop has already started it. The poll loop is then cancelled.
        viewModel.configMessage.observe(this) { sy ->
            if (sy.isSuccess && viewModel.settingsMessage.value != true) {
                viewModel.settingsMessage.value = true
                val value = viewModel.fpvState.value
                if (value != null){
                    FirmwareUploadHelper.startUpload(File(value), viewModel.gpsMessage.value)
                    viewModel.sessionSignal.value = true
                    showRcUpgradeTexts(value)
                }
                pollJob?.cancel()
            }
        }

        // Counts only in the TRANSFER stage on the aircraft leg, where sessionSignal is not true.
        // Past 180 weak samples in a row (the 181st), it cancels the upload, shows the timeout
        // panel and reports failure unless a panel was already visible. At 20, 40 and so on up to
        // 180, it shows the interference overlay unless the error, countdown or prompt layer is
        // visible. A sample with txMcs of 4 or more resets the count and hides the overlay.
        viewModel.ackMessage.observe(this){t1 ->
            var level = viewModel.batteryLevel.value ?: 0
            if (level == UpgradeStage.TRANSFER.code && viewModel.sessionSignal.value != true){
                if (mBind.layoutError.root.visibility == View.VISIBLE){
                    mcsWeakTimes = 0
                    return@observe
                }
                if (t1.txMcs < 4){
                    mcsWeakTimes++
                    if (mcsWeakTimes > 180){
                        LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName, "transfer disturb timeout mcsWeakTimes ${mcsWeakTimes}")
                        FirmwareUploadHelper.cancelUploadFile()
                        FirmwareUploadHelper.cancelTimeoutCountdown()
                        if (mBind.layoutError.root.visibility == View.GONE){
                            reportResult(1, UploadFailCode.UPLOAD_FAIL_TIMEOUT.code)
                        }
                        mBind.layoutError.root.visibility = View.VISIBLE
                        mBind.layoutError.errorText.text = getString(R.string.If_the_firmware_transmission_is_interfered_with)
                        mBind.layoutError.errorCodeText.text = getString(R.string.txt_error_code, UploadFailCode.UPLOAD_FAIL_TIMEOUT.code)
                        mBind.layoutError.errorIcon.background = ContextCompat.getDrawable(requireContext(), R.mipmap.placeholder_upgrade_failed)
                        mBind.layoutError.reupgradeButton.visibility = View.GONE
                        mBind.layoutError.closeButton.visibility = View.GONE
                        mBind.layoutError.successView.visibility = View.GONE
                        mBind.layoutError.backButton.visibility = View.VISIBLE
                        mBind.layoutError.restartButton.visibility = View.GONE
                        mBind.layoutError.feedbackButton.visibility = View.GONE
                    }else if (mcsWeakTimes >= 20){
                        if (mcsWeakTimes % 20 == 0){
                            LogUtil.errorWithTag(FirmwareUpgradeFragment::class.java.simpleName, "transfer disturb mcsWeakTimes ${mcsWeakTimes}")
                            if (mBind.layoutError.root.visibility == View.GONE && mBind.layoutCountdown.root.visibility == View.GONE){
                                if ( mBind.layoutPrompt.root.visibility == View.GONE){
                                    mBind.layoutInterference.root.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }else{
                    mcsWeakTimes = 0
                    mBind.layoutInterference.root.visibility = View.GONE
                }
            }else{
                mcsWeakTimes = 0
            }
        }

        // On success, stops the battery command loop and restarts the helper timeout from the
        // beginning.
        viewModel.tempMessage.observe(this) { sy ->
            if (sy.isSuccess){
                transferJob?.cancel()
                FirmwareUploadHelper.cancelTimeoutCountdown()
                FirmwareUploadHelper.startTimeoutCountdown()
            }
        }

    }

    /**
     * Cancelling the countdown keeps exitUpgrade from running after destruction. The listeners
     * registered in initListener are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
        FirmwareUploadHelper.clearListener()
        KeyCommandSender.instance.removeListener(viewModel)
    }

}
