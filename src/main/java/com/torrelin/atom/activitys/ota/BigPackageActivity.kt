/*
 * Runs a firmware upgrade screen for up to two OTA packages. It downloads them one after the
 * other, checks each against its MD5, and stores their paths in the view model. It then runs an
 * environment check and either lists the unmet conditions or shows the upgrade fragment.
 * fillUpgradeIntent must run before launch, because it sets the companion-level firstPkg and
 * secondPkg and the intent flags that initData reads to choose between resuming an upgrade,
 * downloading, or going straight to detection. Download results return through the TaskCallback
 * methods, and any stop or exit releases both helpers and finishes.
 */
package com.torrelin.atom.activitys.ota

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.base.LoadingDialog
import com.lorrovia.common.utils.CountDownController
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.R
import com.torrelin.atom.fragments.upgrade.FirmwareUpgradeFragment
import com.torrelin.atom.model.ota.FirmwareUpgradeInfo
import com.torrelin.atom.model.ota.OtaPkg
import com.torrelin.resource.R as ResR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import unnamed.ActivityProvider
import unnamed.BigPackageViewModel
import unnamed.connectState
import unnamed.CameraCommands2
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceManager
import unnamed.DialogManager
import unnamed.DroneModelResources
import unnamed.A4gLinkManager
import unnamed.FirmwareUpgradeBinding
import unnamed.FirmwareUploadHelper
import unnamed.FormatState
import unnamed.FragmentTransactions
import unnamed.KeyCommandSender
import unnamed.MessageListener
import unnamed.NetworkUtil
import unnamed.OtaDownloadHelper
import unnamed.ParamHolder
import unnamed.ResultCode
import unnamed.SignalLevel
import unnamed.TaskCallback
import unnamed.ToastHelper
import unnamed.UnitFormatter

/**
 * MessageListener delivers the detection-finished message, and TaskCallback receives the download
 * and save results from OtaDownloadHelper.
 */
class BigPackageActivity : BaseActivity<FirmwareUpgradeBinding>(), MessageListener,
    TaskCallback {
    private val viewModel: BigPackageViewModel by viewModels()
    private var countDownController: CountDownController? = null
    /**
     * Created on the first format request and reused after that; it is shown only when it is not
     * already showing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Created on the first onResume, acquired on every onResume when not already held, and
     * released in onStop.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Kept so that detection start and the condition check can close an exit dialog left open.
     */
    private var exitConfirmDialog: CommonTwoButtonDialog? = null
    /**
     * Handles only the format timeout: if timeout_format fires before hideLoadingDialog removes
     * it, upgradeResult becomes TIMEOUT, and the observer hides the dialog and shows a toast.
     */
    private val uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == timeout_format) {
                viewModel.upgradeResult.value = FormatState.TIMEOUT
            }
        }
    }

    override fun onMessage(
        id: String,
        msg: Any
    ) {
        // When the detection view reports completion, the condition check runs at once and the
        // detection animation and its label are hidden 300 ms later.
        if ("MSG_FIRMWARE_CHECK_ENVIROMENT" == id) {
            checkUpgradeEnvironment()
            Handler(Looper.getMainLooper()).postDelayed({
                mBind?.viewFirmwareModuleDetection?.stop()
                mBind?.viewFirmwareModuleDetection?.visibility = View.GONE
                mBind?.tvCurrentDetectionModule?.visibility = View.GONE
            }, 300)
        }
    }


    override fun initViewBinding(view: View): FirmwareUpgradeBinding {
        return FirmwareUpgradeBinding.bind(view)
    }

    /**
     * Called before every package, whether it is downloaded or found on disk; it only sets ready
     * to true.
     */
    fun onDownloadStart(totalSize: Long) {
        LogUtil.errorWithTag(TAG, "onDownloadStart")
        viewModel.ready.value = true
    }

    /**
     * Reached both after a network download and directly from showDownloadProgress when the file
     * already exists. The file is checked against downloadPkg's MD5, and on a mismatch nothing
     * further happens, so the screen stays on the download view.
     */
    override fun onSuccess(
        filePath: String,
        fileSize: String
    ) {
        LogUtil.errorWithTag(TAG, "onDownloadEnd")
        lifecycleScope.launch(Dispatchers.Main) {
            val isCheckSuccess =
                OtaDownloadHelper.verifyFileMd5(
                    downloadPkg?.md5,
                    filePath
                )
            if (isCheckSuccess) {
                downloadPkg?.let {
                    onDownloadSuccess(it, filePath)
                }
                LogUtil.error("大包固件下载完成 filePath $filePath")
                // The second package is fetched only while progress is still null, and in this
                // class only a FLIGHT package sets it. Example: first = RC and second = FLIGHT.
                // After RC succeeds, progress is null, so FLIGHT starts. After FLIGHT succeeds,
                // progress holds its path, so the else branch moves to detection.
                if (secondPkg != null && viewModel.progress.value == null) {
                    showDownloadProgress(secondPkg)
                } else {
                    // Fills the bar to 100 and then resets it before switching to environment
                    // detection.
                    mBind?.viewBigPackageDownload?.setProgress(100);
                    mBind?.viewBigPackageDownload?.resetDownload()
                    showEnvironmentDetection()
                    viewModel.ready.value = false
                }
            }
        }
    }

    /**
     * elapsed holds the combined byte size of both packages, set in initData, so the posted value
     * is a percentage of the whole bundle. A non-positive total would divide by zero, so it shows
     * the retry state instead.
     */
    override fun onProgress(
        size: Long
    ) {
        val elapsed: Long = viewModel.elapsed.value!!
        if (elapsed <= 0) {
            LogUtil.errorWithTag(TAG, "onDownloadProgress error")
            resetDownloadState()
            return
        }
        if (secondPkg == null) {
            viewModel.elapsedEvent.postValue((size * 100 / elapsed))
            return
        }
        // While the second package downloads, the first package's full size is added. Example:
        // first is 300, second is 700, elapsed is 1000; at 350 bytes into the second,
        // (350+300)*100/1000 = 65.
        if (secondPkg!!.fileName == downloadPkg?.fileName) {
            viewModel.elapsedEvent.postValue(((size + (firstPkg?.fileSize ?: 0L)) * 100 / elapsed))
        } else {
            viewModel.elapsedEvent.postValue((size * 100 / elapsed))
        }
    }

    /**
     * Any download or save error ends in the no-network retry layout.
     */
    override fun onFailure(e: Exception) {
        LogUtil.errorWithTag(TAG, "onDownloadError")
        resetDownloadState()
    }


    private fun onEnvironmentCheckClick(view: View) {
        // Acts only when the view model reports the card as not formatted: it sends the camera
        // command and shows the format dialog with its 60-second timeout.
        if (viewModel.isCardNotFormat) {
            KeyCommandSender.getInstance().sendCommand(CameraCommands2.getCountryCodeWifiCommand)
            showLoadingDialog2()
        }
    }


    private fun onCancelClick(view: View) {
        // Reports EXIT_DOWNLOAD to the caller before releasing the helpers and finishing.
        setResult(ResultCode.EXIT_DOWNLOAD.value)
        finishActivity()
    }


    /**
     * Retry path: restores the download views, resets the bar to 0, releases both helpers through
     * onDownloadFinish, and starts again from the first package.
     */
    private fun onStartUpgradeClick(view: View) {
        mBind?.viewBigPackageDownload?.visibility = View.VISIBLE
        mBind?.tvFirmwareState?.visibility = View.VISIBLE
        mBind?.tvDownloadTip?.visibility = View.VISIBLE
        mBind?.tvSecurityTip?.visibility = View.VISIBLE
        mBind?.viewBigPackageDownload?.setProgress(0)
        mBind?.fwDownloadNoNetwork?.visibility = View.GONE
        onDownloadFinish()
        showDownloadProgress(firstPkg)
    }


    private fun onDismissClick(view: View) {
        finishActivity()
    }


    private fun onBackClick(view: View) {
        finishActivity()
    }


    private fun showDetailPanel(view: View) {
        mBind?.layoutCheckConditionFail?.detailPanel?.root?.visibility = View.VISIBLE
    }


    private fun hideDetailPanel(view: View) {
        mBind?.layoutCheckConditionFail?.detailPanel?.root?.visibility = View.GONE
    }

    /**
     * Shared teardown for retry and exit: cancels any countdown, releases the upload and download
     * helpers, and clears ready.
     */
    private fun onDownloadFinish() {
        cancelCountDown()
        FirmwareUploadHelper.release()
        OtaDownloadHelper.release()
        viewModel.ready.value = false
    }

    private fun cancelCountDown() {
        countDownController?.cancel()
        countDownController = null
    }

    /**
     * The reference is cleared only when the lock was held; an unheld lock object is kept and
     * reused by acquireWakeLock.
     */
    private fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
                wakeLock = null
            }
        }
    }


    /**
     * Puts a verified path and its metadata into view-model fields chosen by the package name.
     * Only "FLIGHT" and "RC" are matched, and any other name is ignored. onSuccess later reads
     * progress to tell whether the FLIGHT file is ready.
     */
    private fun onDownloadSuccess(
        otaPkg: OtaPkg,
        filePath: String
    ) {
        if (otaPkg.name == "FLIGHT") {
            viewModel.progress.value = filePath
            viewModel.otaVersion.value = otaPkg.fileName
            viewModel.otaProgress.value = otaPkg.version
            viewModel.firmwareInfo.value = otaPkg.content
        } else if (otaPkg.name == "RC") {
            viewModel.fpvState.value = filePath
            viewModel.cameraState.value = otaPkg.fileName
            viewModel.gpsMessage.value = otaPkg.version
            viewModel.flightState.value = otaPkg.content
        }
    }


    private fun showLoadingDialog2() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(
                resources.getString(ResR.string.PTD1_Toast_Do_not_pull_out_the_SD_card_while_formatting)
            )
        }
        // If the dialog is already showing, the running timeout is left alone. Otherwise any
        // queued timeout is removed first, so exactly one 60 s timeout is pending.
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show(this)
            uiHandler.removeMessages(timeout_format)
            uiHandler.sendEmptyMessageDelayed(
                timeout_format,
                60000L
            )
        }
    }


    /**
     * Sets downloadPkg first so the callbacks know which package they serve. A file already on
     * disk that matches its MD5 goes straight to onSuccess; one that does not is deleted and
     * downloaded again. A null package is treated as a failure. An empty URL with no local file
     * starts nothing.
     */
    private fun showDownloadProgress(otaPkg: OtaPkg?) {
        if (otaPkg == null) {
            onFailure(Exception(""))
            return
        }
        downloadPkg = otaPkg;
        val file =
            File(LocalFileManager.getInstance().firmwareDir, otaPkg.fileName)
        onDownloadStart(otaPkg.fileSize)
        if (file.exists()) {
            if (OtaDownloadHelper.verifyFileMd5(otaPkg.md5, file.absolutePath)) {
                onSuccess(file.absolutePath, otaPkg.fileSize.toString())
                return
            }
            file.delete()
        }
        if (!TextUtils.isEmpty(otaPkg.downloadUrl)) {
            viewModel.startOtaDownload(otaPkg.downloadUrl, this)
        }
    }


    /**
     * Synchronized on the activity. It picks the fragment or the unmet-conditions list from
     * isUpgradeConditionMet, then closes any open exit dialog.
     */
    @Synchronized
    private fun checkUpgradeEnvironment() {
        if (isUpgradeConditionMet) {
            LogUtil.errorWithTag(TAG, "大包升级条件满足")
            showFirmwareUpgradeFragment()
        } else {
            LogUtil.errorWithTag(TAG, "大包升级条件不满足")
            showUnmetConditions()
        }
        if (exitConfirmDialog != null) {
            exitConfirmDialog!!.dismiss()
        }
    }


    /**
     * Shows the failure layout and sets each hint from the same inputs as isUpgradeConditionMet,
     * including the split between a single package and a flight package, and the keyUpgradeBattery
     * extra that picks 20% or 30%.
     */
    private fun showUnmetConditions() {
        viewModel.loading.value = true
        mBind?.layoutCheckConditionFail?.root?.visibility = View.VISIBLE
        mBind?.fragmentFirmwareUpgrade?.visibility = View.GONE
        mBind?.tvTitle?.text =
            getString(ResR.string.If_the_conditions_are_not_met_the_upgrade_cannot_be_performed_temporarily)
        mBind?.tvFirmwareState?.setCompoundDrawables(null, null, null, null)
        mBind?.btnClose?.visibility = View.VISIBLE
        // For a single non-FLIGHT package the connect hint shows unless the view model reports
        // disconnected, matching that branch's isDisconnected requirement. Otherwise it shows
        // whenever not connected.
        if (secondPkg == null && firstPkg?.name != "FLIGHT") {
            mBind?.layoutCheckConditionFail?.tvConnectHint?.visibility =
                if (viewModel.isDisconnected) View.GONE else View.VISIBLE
        } else {
            mBind?.layoutCheckConditionFail?.tvConnectHint?.visibility =
                if (viewModel.isConnect) View.GONE else View.VISIBLE
        }
        // The remote message's battery flag is used first; the connection manager's received
        // battery is read only when that flag is null.
        mBind?.layoutCheckConditionFail?.tvRemoterLowBattery?.visibility =
            if (viewModel.remoteMessage.value?.isBatteryLow
                    ?: ConnectionManager.getInstance().revBattery?.isBatteryLow == true
            ) View.VISIBLE else View.GONE
        if (intent != null && intent!!.getBooleanExtra(
                FirmwareUploadHelper.keyUpgradeBattery,
                false
            )
        ) {
            // The elvis operator binds tighter than <, so a missing battery state counts as 0%.
            // Example: at 25% the hint stays hidden with the battery extra (threshold 20) but
            // shows without it (threshold 30), in both cases only while connected.
            mBind?.layoutCheckConditionFail?.tvLowBatteryHint?.visibility =
                if (ParamHolder.gpsData
                        ?.getRemainedBattery() ?: 0 < 20 && viewModel.isConnect
                ) View.VISIBLE else View.GONE
            mBind?.layoutCheckConditionFail?.tvLowBatteryHint?.text =
                getString(ResR.string.Low_30_of_the_aircraft_battery_level, "20%")
        } else {
            mBind?.layoutCheckConditionFail?.tvLowBatteryHint?.visibility =
                if (ParamHolder.gpsData
                        ?.getRemainedBattery() ?: 0 < 30 && viewModel.isConnect
                ) View.VISIBLE else View.GONE
            mBind?.layoutCheckConditionFail?.tvLowBatteryHint?.text =
                getString(ResR.string.Low_30_of_the_aircraft_battery_level, "30%")
        }

        // Shown when the drone reports flight ready, the state in which isUpgradeConditionMet
        // refuses.
        mBind?.layoutCheckConditionFail?.tvSensorCheck?.visibility =
            if (ParamHolder.getDroneState()?.isFlightReady() == true) View.VISIBLE else View.GONE
        // Any level other than NORMAL, including a null remoter info, shows the hint while
        // connected.
        mBind?.layoutCheckConditionFail?.tvSignalWeak?.visibility =
            if (DeviceManager.getRemoterInfo()
                    ?.getSignalLevel() != SignalLevel.NORMAL && viewModel.isConnect
            ) View.VISIBLE else View.GONE
        mBind?.layoutCheckConditionFail?.tv4gLink?.visibility =
            if (A4gLinkManager.getInstance().isEnabled) View.VISIBLE else View.GONE
    }

    /**
     * Created once and reused across condition checks.
     */
    private var firmwareFragment: FirmwareUpgradeFragment? = null


    private fun showFirmwareUpgradeFragment() {
        viewModel.loading.value = false
        mBind?.layoutCheckConditionFail?.root?.visibility = View.GONE
        if (firmwareFragment == null) {
            firmwareFragment = FirmwareUpgradeFragment()
        }
        // A fragment already added is shown again and has initData called; a new one is only added
        // into the fragment_firmware_upgrade container.
        if (firmwareFragment!!.isAdded) {
            LogUtil.errorWithTag(TAG, "show firmwareUpgradeFragment")
            FragmentTransactions.show(supportFragmentManager, firmwareFragment!!)
            firmwareFragment!!.initData()
        } else {
            LogUtil.errorWithTag(TAG, "show firmwareUpgradeFragment")
            FragmentTransactions.add(
                supportFragmentManager,
                R.id.fragment_firmware_upgrade,
                firmwareFragment!!
            )
        }
    }

    // 单包时按是否为飞控包区分检查项，含第二个包或飞控包时检查飞机状态
    private val isUpgradeConditionMet: Boolean
        get() {
            // A single non-FLIGHT package with the battery extra needs: not flight ready, battery
            // at least 20, connected, and 4G link off. Without the extra it needs only a battery
            // that is not low and a disconnected state.
            if (secondPkg == null && firstPkg?.name != "FLIGHT") {
                if (intent != null && intent!!.getBooleanExtra(
                        FirmwareUploadHelper.keyUpgradeBattery,
                        false
                    )
                ) {
                    return ParamHolder.getDroneState()?.isFlightReady() != true &&
                        (ParamHolder.gpsData?.getRemainedBattery() ?: 0) >= 20 &&
                        viewModel.isConnect &&
                        !A4gLinkManager.getInstance().isEnabled
                }
                // A null flag from both sources counts as not low.
                val isBatteryLow = viewModel.remoteMessage.value?.isBatteryLow
                    ?: ConnectionManager.getInstance().revBattery?.isBatteryLow
                return isBatteryLow != true && viewModel.isDisconnected
            }
            // With a second package or a FLIGHT package, every check must pass. Example: a battery
            // at 25% returns false here even when everything else is fine.
            if (ParamHolder.getDroneState()?.isFlightReady() == true) {
                return false
            }
            if ((ParamHolder.gpsData?.getRemainedBattery() ?: 0) < 30) {
                return false
            }
            if (DeviceManager.getRemoterInfo()?.getSignalLevel() != SignalLevel.NORMAL) {
                return false
            }
            val isBatteryLow = viewModel.remoteMessage.value?.isBatteryLow
                ?: ConnectionManager.getInstance().revBattery?.isBatteryLow
            return isBatteryLow != true && viewModel.isConnect &&
                !A4gLinkManager.getInstance().isEnabled
        }


    /**
     * Switches from the download view to the detection view and starts the detection animation
     * with this activity as its listener; its completion message comes back in onMessage.
     */
    private fun showEnvironmentDetection() {
        if (exitConfirmDialog != null) {
            exitConfirmDialog!!.dismiss()
        }
        mBind?.tvTitle?.text = getString(ResR.string.Upgrade_environmental_detection)
        mBind?.viewBigPackageDownload?.visibility = View.GONE
        mBind?.tvFirmwareState?.visibility = View.GONE
        mBind?.tvDownloadTip?.visibility = View.GONE
        mBind?.tvSecurityTip?.visibility = View.GONE
        mBind?.tvUpgradeExitCountdown?.visibility = View.GONE
        mBind?.viewFirmwareModuleDetection?.visibility = View.VISIBLE
        mBind?.viewFirmwareModuleDetection?.start(this)
        mBind?.tvCurrentDetectionModule?.visibility = View.VISIBLE
    }


    /**
     * Every exit path goes through here, so the helpers are released before finish.
     */
    fun finishActivity() {
        LogUtil.errorWithTag(TAG, "大包 finishActivity")
        onDownloadFinish()
        finish()
    }


    /**
     * Confirming the dialog exits with EXIT_DOWNLOAD. The reference is kept so later steps can
     * dismiss the dialog.
     */
    private fun showExitConfirmDialog(view: View) {
        exitConfirmDialog = DialogManager.getInstance().showTwoButton(
            this,
            getString(ResR.string.Button_Exit_the_upgrade),
            getString(ResR.string.Popup_Exit_the_upgrade_tips),
            {
                setResult(ResultCode.EXIT_DOWNLOAD.value)
                finishActivity()
            }
        )
    }

    /**
     * Seeds the connection state and records any package files already on disk, then picks the
     * entry path from the intent extras.
     */
    override fun initData() {
        LogUtil.errorWithTag(TAG, "initData")
        viewModel.connectState.value = Pair(
            ConnectionManager.getInstance().controlState, ConnectState.DISCONNECT
        )

        if (firstPkg != null) {
            val file =
                File(LocalFileManager.getInstance().firmwareDir, firstPkg!!.fileName)
            // Files already on disk are recorded here without an MD5 check; fillUpgradeIntent has
            // already checked them when it set keyNeedDownloadFile.
            if (file.exists()) {
                onDownloadSuccess(firstPkg!!, file.absolutePath)
            }
            viewModel.rcMessage.value = firstPkg
        }
        if (secondPkg != null) {
            val file =
                File(LocalFileManager.getInstance().firmwareDir, secondPkg!!.fileName)
            if (file.exists()) {
                onDownloadSuccess(secondPkg!!, file.absolutePath)
            }
            viewModel.flightPanel.value = secondPkg
        }
        intent?.run {
            viewModel.batteryLevel.value =
                getIntExtra(FirmwareUploadHelper.keyUpgradeState, 0)
            // 大包正在升级
            if (getBooleanExtra(FirmwareUploadHelper.keyIsUpgrading, false)) {
                LogUtil.errorWithTag(TAG, "大包正在升级")
                // An in-progress battery upgrade starts environment detection again; any other
                // in-progress upgrade shows the fragment directly.
                if (getBooleanExtra(FirmwareUploadHelper.keyUpgradeBattery, false)) {
                    showEnvironmentDetection()
                } else showFirmwareUpgradeFragment()
                viewModel.rssi.value =
                    getIntExtra(FirmwareUploadHelper.keyTotalProgress, 0)
            } else {
                // Defaults to true when the extra is absent, so the download path is taken.
                val needDownloadFile = getBooleanExtra(FirmwareUploadHelper.keyNeedDownloadFile, true)
                if (needDownloadFile) {
                    LogUtil.errorWithTag(TAG, "大包开始下载")
                    // The total of both sizes becomes the divisor in onProgress, and a missing
                    // package counts as 0. If firstPkg is null, showDownloadProgress reports a
                    // failure.
                    viewModel.elapsed.value = (firstPkg?.fileSize ?: 0L) + (secondPkg?.fileSize ?: 0L)
                    showDownloadProgress(firstPkg)
                } else {
                    LogUtil.errorWithTag(TAG, "大包开始检测")
                    showEnvironmentDetection()
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_big_package
    }

    override fun initListener() {
        // The view model is registered here and removed in onDestroy.
        KeyCommandSender.getInstance().addListener(viewModel)
        mBind?.btnClose?.setOnClickListener(this::showExitConfirmDialog);
        mBind?.layoutCheckConditionFail?.btnEnvironmentCheck?.setOnClickListener(this::onEnvironmentCheckClick)
        mBind?.btnDownloadFailExit?.setOnClickListener(this::onCancelClick);
        mBind?.btnDownloadFailRetry?.setOnClickListener(this::onStartUpgradeClick)
        mBind?.layoutCheckConditionFail?.btnBack?.setOnClickListener(this::onBackClick)
        mBind?.layoutCheckConditionFail?.btnDismiss?.setOnClickListener(this::onDismissClick)
        mBind?.layoutCheckConditionFail?.btnShowDetail?.setOnClickListener(this::showDetailPanel)
        mBind?.layoutCheckConditionFail?.detailPanel?.btnHideDetail?.setOnClickListener(this::hideDetailPanel)
    }

    override fun initObserver() {
        // A non-null response is saved on IO into the firmware directory, using downloadPkg's size
        // and name, with this activity receiving the progress and result callbacks. A null
        // response is logged with the network state, and the retry layout is shown one second
        // later.
        viewModel.downloadResult.observe(this) {
            it?.let { resp ->
                lifecycleScope.launch(Dispatchers.IO) {
                    OtaDownloadHelper.saveDownloadFile(
                        resp,
                        (downloadPkg?.fileSize ?: 0L).toString(),
                        LocalFileManager.getInstance().firmwareDir,
                        downloadPkg?.fileName ?: "",
                        this@BigPackageActivity
                    )
                }
            } ?: run {
                LogUtil.errorWithTag(
                    TAG,
                    "otaDownloadResponse network connect " + NetworkUtil.hasInternetTransport(
                        this@BigPackageActivity
                    )
                )
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetDownloadState() },
                    1000
                )
            }
        }
        // Every format result hides the dialog and cancels the pending timeout; states other than
        // the three listed only hide it.
        viewModel.upgradeResult.observe(this) {
            hideLoadingDialog()
            when (it) {
                FormatState.SUCCESS -> ToastHelper.showToast(
                    this@BigPackageActivity,
                    ResR.string.PTD1_Toast_Formatting_is_successful
                )

                FormatState.FAIL -> ToastHelper.showToastWithIcon(
                    this@BigPackageActivity,
                    ResR.string.PTD1_Toast_SD_card_formatting_failed,
                    ResR.mipmap.icon_toast_progress_fail
                )

                FormatState.TIMEOUT -> ToastHelper.showToast(
                    this@BigPackageActivity,
                    ResR.string.PTD1_Toast_SD_card_formatting_timed_out_Please_try_again
                )

                else -> {}
            }
        }
        // Any state other than FLIGHT_CONNECT hides the format dialog and removes its timeout.
        viewModel.connectState.observe(this) {
            if (it.connectState != ConnectState.FLIGHT_CONNECT) {
                hideLoadingDialog()
            }
        }
        // Each percentage is passed to the download bar on the main thread.
        viewModel.elapsedEvent.observe(this) {
                lifecycleScope.launch(Dispatchers.Main) {
                    mBind?.viewBigPackageDownload?.setProgress(it)
                }
        }
    }

    override fun initView() {
        LogUtil.errorWithTag(TAG, "initView")
        // The tip is filled with a distance formatted from one whole meter, and the icon comes
        // from the drone-model resources.
        mBind?.layoutCheckConditionFail?.detailPanel?.tvDetailTip?.text =
            getString(ResR.string.Upgrade_Environment_5_tips, UnitFormatter.formatWholeMeters(1))
        mBind?.layoutCheckConditionFail?.detailPanel?.ivDetailIcon?.setImageResource(
            DroneModelResources.getUpgradeQuestionIcon()
        )
    }


    /**
     * Runs on the main thread and does nothing once the activity is finishing. It shows the
     * no-network layout with its retry and exit buttons and clears ready.
     */
    private fun resetDownloadState() {
        lifecycleScope.launch(Dispatchers.Main) {
            if (!isFinishing) {
                mBind?.viewBigPackageDownload?.visibility = View.GONE
                mBind?.tvFirmwareState?.visibility = View.GONE
                mBind?.tvDownloadTip?.visibility = View.GONE
                mBind?.tvSecurityTip?.visibility = View.GONE
                mBind?.fwDownloadNoNetwork?.visibility = View.VISIBLE
                viewModel.ready.value = false
            }
        }
    }

    private fun hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.hideDialog()
        }
        // Removing the timeout here stops a dialog that is already closed from later producing a
        // TIMEOUT result.
        uiHandler.removeMessages(timeout_format)
    }


    /**
     * Uses a screen-bright lock with ON_AFTER_RELEASE, acquired with no timeout, so it stays held
     * until releaseWakeLock runs in onStop.
     */
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val powerManager = getSystemService(POWER_SERVICE) as PowerManager
            wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                BigPackageActivity::class.simpleName
            )
        }
        if (wakeLock?.isHeld != true) {
            wakeLock?.acquire()
        }
    }


    /**
     * Empty body, so the back key does nothing; the screen is left only through its buttons or by
     * being stopped.
     */
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        KeyCommandSender.getInstance().removeListener(viewModel)
    }

    override fun onResume() {
        super.onResume()
        acquireWakeLock()
    }

    /**
     * Stopping always ends the screen. The wake lock is released, the upload is cancelled when
     * isFinishLayout() is true and the failure layout is hidden, and then finishActivity runs.
     */
    override fun onStop() {
        super.onStop()
        LogUtil.errorWithTag(TAG, "onStop")
        releaseWakeLock()
        if (isFinishLayout() && mBind!!.layoutCheckConditionFail.root.visibility
            == View.GONE
        ) {
            FirmwareUploadHelper.cancelUploadFile()
        }
        finishActivity()
    }

    companion object {
        private const val TAG = "BigPackageActivity"
        /** FlightInfoFragment's name for [fillUpgradeIntent]. */
        fun putExtras(intent: Intent, info: FirmwareUpgradeInfo?, firmwarePkg: OtaPkg?, appPkg: OtaPkg?) =
            fillUpgradeIntent(intent, info, firmwarePkg, appPkg)
        /**
         * Message code used only by uiHandler for the format timeout.
         */
        private const val timeout_format = 2 //格式化超时消息
        /**
         * Kept in the companion so fillUpgradeIntent can set them before any instance exists. They
         * keep their values until the next fillUpgradeIntent call.
         */
        private var firstPkg: OtaPkg? = null
        private var secondPkg: OtaPkg? = null
        /**
         * The package the current download callbacks belong to, set by showDownloadProgress.
         */
        private var downloadPkg: OtaPkg? = null
        /**
         * Does nothing while the activity is already open, so a running screen's packages and
         * flags are left alone. With a firmwareState it marks an upgrade in progress and copies
         * its progress fields. Then, for each package, it MD5-checks the local file and sets
         * keyNeedDownloadFile.
         */
        fun fillUpgradeIntent(
            upgradeIntent: Intent,
            firmwareState: FirmwareUpgradeInfo?,
            updatePKG: OtaPkg?,
            flightPKG: OtaPkg?
        ) {
            if (!ActivityProvider.isActivityOpened(
                    BigPackageActivity::class.java
                )
            ) {
                if (firmwareState != null) {
                    upgradeIntent.putExtra(FirmwareUploadHelper.keyNeedDownloadFile, false)
                    upgradeIntent.putExtra(FirmwareUploadHelper.keyIsUpgrading, true)
                    upgradeIntent.putExtra(
                        FirmwareUploadHelper.keyUpgradeProgress,
                        firmwareState.progress
                    )
                    upgradeIntent.putExtra(
                        FirmwareUploadHelper.keyTotalProgress,
                        firmwareState.totalProgress
                    )
                    upgradeIntent.putExtra(
                        FirmwareUploadHelper.keyUpgradeState, firmwareState.state
                    )
                    upgradeIntent
                        .putExtra(FirmwareUploadHelper.keyUpgradeBattery, firmwareState.isBattery)
                }
                // When a first package is given, the keyNeedDownloadFile value written here
                // replaces the false set above. initData still takes the upgrading path first
                // whenever keyIsUpgrading is true.
                if (updatePKG == null) {
                    firstPkg = null
                } else {
                    val file =
                        File(LocalFileManager.getInstance().firmwareDir, updatePKG.fileName)
                    val isCheckSuccess =
                        OtaDownloadHelper.verifyFileMd5(
                            updatePKG.md5,
                            file.absolutePath
                        )
                    LogUtil.infoWithTag(TAG, "isCheckSuccess:$isCheckSuccess")
                    upgradeIntent.putExtra(
                        FirmwareUploadHelper.keyNeedDownloadFile,
                        !isCheckSuccess
                    )
                    firstPkg = updatePKG
                }
                if (flightPKG == null) {
                    secondPkg = null
                } else {
                    val file =
                        File(
                            LocalFileManager.getInstance().firmwareDir,
                            updatePKG?.fileName ?: ""
                        )
                    val file2 = File(
                        LocalFileManager.getInstance().firmwareDir,
                        flightPKG.fileName
                    )
                    val isCheckSuccess =
                        OtaDownloadHelper.verifyFileMd5(
                            updatePKG?.md5,
                            file.absolutePath
                        )
                    val isCheckSuccess2 = OtaDownloadHelper.verifyFileMd5(
                        flightPKG.md5,
                        file2.absolutePath
                    )
                    LogUtil.infoWithTag(
                        TAG,
                        "fileCheck:$isCheckSuccess , secondFileCheck:$isCheckSuccess2"
                    )
                    // With a second package a download is needed if either check fails, and this
                    // value replaces the one written for the first package. Example: the first
                    // file matches and the second is absent, so the result is true.
                    upgradeIntent.putExtra(
                        FirmwareUploadHelper.keyNeedDownloadFile,
                        !isCheckSuccess || !isCheckSuccess2
                    )
                    secondPkg = flightPKG
                }
            }
        }
    }
}
