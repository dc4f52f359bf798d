/*
 * Runs the flight safety (no-fly-zone) data update screen: at start it chooses between downloading
 * a newer archive from the server, pushing the local archive to the camera, or closing. A download
 * goes through the view model into OtaDownloadHelper, which calls back onProgress, onSuccess or
 * onFailure here. A verified archive has its version stored and is extracted into the JSON dir. A
 * push to the camera begins by resending an upload command through FirmwareUploadHelper until
 * updateNoFlyZoneData reports success; later camera replies, arriving as view model LiveData,
 * drive the helper through prepare, packet sync and progress. Every failure path shows one shared
 * fail layout and reports result 2 via sendCallback, while an UPDATED version report shows the
 * finished layout, reports 1 and counts down to close.
 */
package com.torrelin.atom.activitys.ota

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseActivity
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.torrelin.atom.R
import com.torrelin.atom.bean.bus.NoFlyZoneOtaSuccessBus
import com.torrelin.atom.model.ota.FirmwareUpgradeInfo
import com.torrelin.atom.model.ota.NoFlyZoneCallbackRequest
import com.torrelin.atom.model.ota.NoFlyZoneResV2
import com.torrelin.atom.viewmodels.NoFlyZoneOtaViewModel
import com.torrelin.map.bean.LoadNoFlyZoneBus
import com.torrelin.map.utils.NoFlyZoneService
import com.torrelin.map.utils.NoFlyZoneUtil
import com.torrelin.resource.R as ResourceR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import unnamed.CameraErrorCode
import unnamed.ConnectState
import unnamed.ConnectionManager
import unnamed.DeviceManager
import unnamed.DialogManager
import unnamed.DownloadAction
import unnamed.DownloadFailBinding
import unnamed.DroneModel
import unnamed.EventBus2
import unnamed.FileUtil
import unnamed.CheckErrorCode
import unnamed.FirmwareUploadHelper
import unnamed.FlightSettings
import unnamed.GsonHolder
import unnamed.KeyCommandSender
import unnamed.PreferenceStore
import unnamed.MessageListener
import unnamed.OtaDownloadHelper
import unnamed.RcBindResult
import unnamed.TaskCallback
import unnamed.UnitFormatter
import unnamed.UpdateState
import unnamed.UploadFailCode

/**
 * 禁止飞行区数据更新
 */
class NoFlyZoneOtaActivity: BaseActivity<DownloadFailBinding>(),
    TaskCallback,
    MessageListener {

    /**
     * Shared state for the screen: its LiveData fields are fed by camera replies, because the view
     * model is registered with KeyCommandSender in initListener and removed in onDestroy.
     */
    private val viewModel: NoFlyZoneOtaViewModel by viewModels()

    /**
     * Counts consecutive weak-signal fpvData samples during upgrade stage 1. It is reset by a good
     * sample, by leaving stage 1, by a disconnect and in onDestroy.
     */
    private var weakTimes = 0

    /**
     * Holds the coroutine that repeats the upload command, so the updateNoFlyZoneData observer can
     * stop the remaining sends once the camera has answered.
     */
    private var downloadJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_no_fly_zone_ota
    }

    override fun initViewBinding(view: View): DownloadFailBinding {
        return DownloadFailBinding.bind(view)
    }

    override fun initData() {
        // Seeds connectState before any connection event arrives, so isConnect() and the
        // connectState observer have a pair to read.
        viewModel.connectState.value =
            Pair(
                ConnectionManager.getInstance().controlState,
                ConnectState.DISCONNECT
            )
        // 设置相机信息
        DeviceManager.getCameraVersionInfo()?.let { versionInfo ->
            viewModel.versionInfo.value = versionInfo
        }
        // 接口返回的最新固件信息
        viewModel.stateFlag.value = Gson()
            .fromJson(intent.getStringExtra("no_fly_zone_ota_info"), NoFlyZoneResV2::class.java)
        // Fills the safety tip text once, before any download or push begins.
        mBind.viewNoFlyZoneUpdate.flightSecurityTip.text = getString(ResourceR.string.Flight_safety_data_tips)
        // 获取本地版本
        viewModel.localVersion = PreferenceStore.getInstance().getString(NoFlyZoneUtil.getVersionKey(), "01.01.012")
        // Logs the camera, local and remote versions that the branches below compare.
        LogUtil.infoWithTag(
            "NoFlyZoneOtaActivity",
            "相机数据版本:${viewModel.versionInfo.value}, 本地数据版本:${viewModel.localVersion}, 远端数据版本:${viewModel.stateFlag.value?.version}"
        )
        // The two branches choose the same way. The only difference is that this one sets
        // downloadingFlag, which hides the close button and makes onBackPressed ignore back
        // presses.
        if (viewModel.isVersionUnknownAndConnected()) {
            viewModel.downloadingFlag.value = true
           // 强制升级
            LogUtil.infoWithTag(
                "NoFlyZoneOtaActivity",
                "需要强制升级"
            )
            // With no remote info (a missing extra makes Gson.fromJson return null), only the
            // local archive can be pushed.
            if (viewModel.stateFlag.value == null) {
                checkLocalFileAndUpdate()
            } else {
                // isOldVersion(a, b) is read as "a is older than b", as the log lines next to each
                // call say. For example, local 1.0.1 against remote 1.0.2 downloads. With equal
                // local and remote versions, it goes on to compare the camera version with the
                // local one.
                if (FirmwareUploadHelper.isOldVersion(
                        viewModel.localVersion,
                        viewModel.stateFlag.value?.version
                    )
                ) {
                    // Logs that the server has newer safety data to download.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "远端有安全数据新版本下载"
                    )
                    // Fetches the archive from the remote info's pathOss; onSuccess later stores
                    // the new version and may push it to the camera.
                    startDownloadFromServer()
                } else if (FirmwareUploadHelper.isOldVersion(
                        viewModel.versionString,
                        viewModel.localVersionOrDefault
                    )
                ) {
                    // Logs that the local data is newer than the camera's, so the local archive
                    // will be pushed.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "本地版本大于相机版本需要更新"
                    )
                    // The local data is newer than the camera's, so the local archive is pushed
                    // without downloading.
                    checkLocalFileAndUpdate()
                } else {
                    // Logs that neither the remote nor the local data is newer.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "不需要升级"
                    )
                    // Neither the remote nor the local data is newer, so there is nothing to do.
                    finish()
                }
            }
        } else {
            // 无需强制升级
            if (viewModel.stateFlag.value == null) {
                checkLocalFileAndUpdate()
            } else {
                // Same choice as the forced branch: download, push the local file, or close.
                if (FirmwareUploadHelper.isOldVersion(
                        viewModel.localVersion,
                        viewModel.stateFlag.value?.version
                    )
                ) {
                    // Logs that the server has newer safety data to download.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "远端有安全数据新版本下载"
                    )
                    // Downloads the newer archive from the server, as in the forced branch.
                    startDownloadFromServer()
                } else if (FirmwareUploadHelper.isOldVersion(
                        viewModel.versionString,
                        viewModel.localVersionOrDefault
                    )
                ) {
                    // Logs that the local data is newer than the camera's.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "本地版本大于相机版本需要更新"
                    )
                    // Pushes the local archive to the camera, as in the forced branch.
                    checkLocalFileAndUpdate()
                } else {
                    // Logs that no update is needed.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "不需要升级"
                    )
                    // Closes the screen because no update is needed.
                    finish()
                }
            }
        }
    }

    /**
     * 使用本地数据文件更新，本地没有文件时先从 Asset 拷贝
     */
    private fun checkLocalFileAndUpdate() {
        // The archive path is fixed: the same zip dir and file name are used by the download save,
        // extraction and the push in onSuccess.
        val localFile = File(OtaDownloadHelper.getZipDir(), "noFlyZone.tar.bz2")
        // Logs whether the archive is present before choosing a path.
        LogUtil.infoWithTag("NoFlyZoneOtaActivity", "文件是否存在:${localFile.exists()}")
        // Only the file's existence decides the path; an existing file is pushed as it is.
        if (localFile.exists()) {
            // Logs that the existing archive is pushed directly.
            LogUtil.infoWithTag("NoFlyZoneOtaActivity", "本地有文件直接更新")
            // Pushes the existing archive to the camera without copying anything.
            installDataFile(localFile)
        } else {
            // Logs that the bundled asset archive will be copied first.
            LogUtil.infoWithTag("NoFlyZoneOtaActivity", "本地没有文件，copy Asset初始安全数据文件")
            // The dialog stays up until the asynchronous asset copy reports back in the callback
            // below.
            showLoadingDialog()
            // Uses the zip dir on its own, so it can be created before the file.
            val dirFile = File(OtaDownloadHelper.getZipDir())
            // mkdir creates only the last directory level, so its parent must already exist.
            if (!dirFile.exists()) {
                // Creates the zip dir so the target file can be created inside it.
                dirFile.mkdir()
            }
            // Same path as localFile, created empty ahead of the copy.
            val targetPathFile = File(OtaDownloadHelper.getZipDir() + File.separator + "noFlyZone.tar.bz2")
            // A failure here is only logged; the asset copy below is still attempted.
            try {
                // Creates the empty target only when nothing is there yet.
                if (!targetPathFile.exists()) {
                    // Creates the empty target file that the asset copy writes into.
                    targetPathFile.createNewFile()
                }
            } catch (e: Exception) {
                // Logs the failure so the copy can still go ahead.
                LogUtil.infoWithTag("NoFlyZoneOtaActivity", "强制升级 createNewFile exception is " + e.message)
            }
            // The copy target is localFile's absolute path, so the callback can push or delete
            // that same file.
            val targetPath = localFile.absolutePath

            // The callback gets true when the copy succeeded.
            viewModel.copyAssetToPath(this, "noFlyZone.tar.bz2", targetPath) {
                // Closes the loading dialog whatever the copy result.
                dismissLoadingDialog()
                // Logs the copy result.
                LogUtil.infoWithTag("NoFlyZoneOtaActivity", "本地没有文件，copy Asset初始安全数据文件 结果:$it" )
                // On success the copied archive is pushed like an existing one.
                if (it) {
                    // Pushes the freshly copied archive to the camera.
                    installDataFile(localFile)
                } else {
                    // Deleting matters: because existence alone decides the path above, a leftover
                    // empty or partial file would otherwise be pushed on the next run.
                    localFile.delete()
                    // With no archive to push, shows the no-network retry view.
                    showIdleState()
                }
            }
        }
    }
    
    /**
     * Called by OtaDownloadHelper.saveDownloadFile (this activity is passed as its callback) with
     * the bytes written so far; it can run on the IO dispatcher.
     */
    override fun onProgress(size: Long) {
        // The total length decides whether a percent can be worked out.
        val total = OtaDownloadHelper.getTotalLength()
        // A total of zero or less is treated as a failed download, which also avoids dividing by
        // zero.
        if (total <= 0) {
            // Logs the failed download.
            LogUtil.infoWithTag("NoFlyZoneOtaActivity", "下载失败")
            // Falls back to the no-network retry view.
            resetToIdle()
        } else {
            // Long arithmetic: 512 of 2048 bytes gives 51200 / 2048 = 25. postValue is used
            // because this may run off the main thread, so the value in the log below may still be
            // the previous percent.
            viewModel.progressState.postValue(size * 100 / total)
            // Logs the percent and byte count.
            LogUtil.infoWithTag(
                "NoFlyZoneOtaActivity",
                "下载进度:${viewModel.progressState.value} ,当前下载大小: $size"
            )
        }
    }

    /**
     * Used by the local-file path; switches the screen from the download view to the camera update
     * panel.
     */
    private fun installDataFile(file: File) {
        // Setting this first keeps the close button hidden and back presses ignored while the push
        // runs.
        viewModel.downloadingFlag.value = true
        // Shows the camera update panel.
        mBind.viewNoFlyZoneUpdate.getRoot().visibility = View.VISIBLE
        // Hides the close button while the push runs.
        mBind.btnClose.visibility = View.GONE
        // Sets the update panel's title text.
        mBind.viewNoFlyZoneUpdate.upgradeTitle.text = getString(ResourceR.string.Flight_safety_data_title)
        // Sets the panel's state heading text.
        mBind.viewNoFlyZoneUpdate.firmwareStateText.text = getString(ResourceR.string.Update_considerations_title)
        // Sets the panel's considerations tip text.
        mBind.viewNoFlyZoneUpdate.batteryUpgradeTip.text = getString(ResourceR.string.Update_considerations_tips)
        // Sends the upload command up to 10 times, 300 ms apart (about 3 s in all). The
        // updateNoFlyZoneData observer cancels the rest once the camera accepts.
        downloadJob = lifecycleScope.launch {
            // Ten attempts at 300 ms apart give the camera about 3 s to answer.
            repeat(10) {
                // The command carries localVersion, which for a fresh download was set to the new
                // version in onSuccess.
                FirmwareUploadHelper.startNoFlyZoneUpload(file, viewModel.localVersion)
                // Waits 300 ms before the next send.
                delay(300)
            }
        }
    }

    /**
     * Download failure reported by OtaDownloadHelper; like onProgress it may run on a worker
     * thread.
     */
    override fun onFailure(e: Exception) {
        // Logs the failure reason.
        LogUtil.infoWithTag("NoFlyZoneOtaActivity", "下载失败 错误原因:${e.message}")
        // Moves to the no-network retry view.
        resetToIdle()
    }

    /**
     * 重置到未下载状态
     */
    private fun resetToIdle() {
        // Moves to the main dispatcher because callers such as onProgress and onFailure may run on
        // the IO dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            // Shows the retry view on the main thread.
            showIdleState()
        }
    }

    override fun initView() {
        // The interference tip is formatted with a distance of 1 from
        // UnitFormatter.formatWholeMeters.
        mBind.viewNoFlyZoneUpdate.firmwareTransferDisturb.interferenceText.text = getString(ResourceR.string.If_you_experience_interference_in_your_transmission_tips, UnitFormatter.formatWholeMeters(1))
    }

    /**
     * Reached when saveDownloadFile has finished writing the archive. It verifies, saves and
     * announces the new data, then may push it to a connected camera.
     */
    override fun onSuccess(filePath: String, fileSize: String) {
        // Moves to the main dispatcher because the download callback may run on a worker thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // Checks the written file against the md5 in the remote info; only a match counts as a
            // completed download.
            if (OtaDownloadHelper.verifyFileMd5(viewModel.stateFlag.value?.md5, filePath)) {
                // Logs the completed download.
                LogUtil.infoWithTag("NoFlyZoneOtaActivity", "下载完成")
                // Fills the download bar.
                mBind.viewNoFlyZoneDownload.setProgress(100L)
                // 保存版本号
                viewModel.stateFlag.value?.let {
                    // ATOM2 uses the bare key while other products get their product id appended.
                    // For example, product "X" stores under "key_no_fly_zone_versionX". The info
                    // key below always appends the raw product.
                    val product = if (it.product == DroneModel.ATOM2.productId) "" else it.product
                    it.version?.let { version ->
                        PreferenceStore.getInstance().putString("key_no_fly_zone_version$product", version)
                        // Becomes the version sent with the upload commands below and compared
                        // with the camera's version.
                        viewModel.localVersion = version
                    }
                    // 保存最新的状态
                    PreferenceStore.getInstance().putString("key_no_fly_zone_info${it.product}", GsonHolder.toJson(it))
                }
                // 通知飞行图加载最新的禁飞区数据
                EventBus2.getInstance().publish(LoadNoFlyZoneBus())
                // 回到飞行页面
                EventBus2.getInstance().sendEvent(
                    NoFlyZoneOtaSuccessBus(
                        RcBindResult.NO_FLY_ZONE_DOWNLOAD_SUCCESS.code)
                )
                // Clears the NoFlyZoneService cache so no old data is served after the new archive
                // is extracted.
                NoFlyZoneService.clearCache()

                // Logs the connection state and versions that decide whether to push now.
                LogUtil.infoWithTag(
                    "NoFlyZoneOtaActivity",
                    "连接状态:${viewModel.isConnect()}, 相机版本:${viewModel.versionInfo.value?.version}, 本地版本:${viewModel.localVersion}"
                )

                // Pushes right away only to a connected camera whose version is older than the new
                // data, or which reports no version. Otherwise the data is only saved and
                // extracted.
                if (viewModel.isConnect()&&(FirmwareUploadHelper.isOldVersion(
                        viewModel.versionInfo.value?.version,
                        viewModel.localVersion
                    ) || TextUtils.isEmpty(viewModel.versionInfo.value?.version))) {
                    // Shows the camera update panel, as installDataFile does.
                    mBind.viewNoFlyZoneUpdate.getRoot().visibility = View.VISIBLE
                    // Hides the close button during the push.
                    mBind.btnClose.visibility = View.GONE
                    // Sets the update panel's title text.
                    mBind.viewNoFlyZoneUpdate.upgradeTitle.text = getString(ResourceR.string.Flight_safety_data_title)
                    // Sets the panel's state heading text.
                    mBind.viewNoFlyZoneUpdate.firmwareStateText.text = getString(ResourceR.string.Update_considerations_title)
                    // Sets the panel's considerations tip text.
                    mBind.viewNoFlyZoneUpdate.batteryUpgradeTip.text = getString(ResourceR.string.Update_considerations_tips)

                    // Same resend loop as installDataFile, stored in downloadJob so camera
                    // acceptance can cancel it.
                    downloadJob = lifecycleScope.launch {
                        // 发送10次升级指令
                        repeat(10) {
                            // Sends the archive just downloaded to the fixed zip-dir path.
                            FirmwareUploadHelper.startNoFlyZoneUpload(File(OtaDownloadHelper.getZipDir(),"noFlyZone.tar.bz2"), viewModel.localVersion)
                            // Waits 300 ms between sends.
                            delay(300)
                        }
                    }
                }
                // Runs whether or not a push started: it extracts the archive and sets the
                // download-complete title that onCloseClick checks.
                setBusy(true)
            } else {
                // Logs the md5 mismatch.
                LogUtil.infoWithTag("NoFlyZoneOtaActivity", "下载失败 原因：MD5校验不通过")

                // On an md5 mismatch the screen goes to the retry view.
                showIdleState()
            }
        }
    }

     /**
      * Registers listeners and wires the buttons; each button handler is defined below.
      */
     override fun initListener() {
        // The view model receives camera replies from KeyCommandSender; onDestroy removes it
        // again.
        KeyCommandSender.getInstance().addListener(viewModel)
        // This activity becomes the helper's listener, so upload events can reach it.
        FirmwareUploadHelper.setListener(this)
        // Close asks for confirmation unless the download is already complete.
        mBind.btnClose.setOnClickListener { onCloseClick(it) }
        // Leaves without confirmation, sending the exit event.
        mBind.btnDownloadFailExit.setOnClickListener { onExitDownloadClick(it) }
        // Restores the download view and downloads again.
        mBind.btnDownloadFailRetry.setOnClickListener { onRetryClick(it) }
        // The fail layout's back button closes the screen.
        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.setOnClickListener { onBackClick(it) }
        // The finished layout's exit button closes the screen.
        mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.exitButton.setOnClickListener { onCancelClick(it) }
    }

    /**
     * Links each view model LiveData to a UI update or a FirmwareUploadHelper step; together these
     * observers drive the camera-side push.
     */
    override fun initObserver() {
        // A non-null response is the download body; null means the download request failed.
        viewModel.downloadResultSource.observe(this) { response ->
            if (response != null) {
                // The file is written on the IO dispatcher, and the helper reports back through
                // onProgress, onSuccess and onFailure.
                lifecycleScope.launch(Dispatchers.IO) {
                    // Saves the response as the fixed archive file in the zip dir.
                    OtaDownloadHelper.saveDownloadFile(
                        response,
                        "",
                        OtaDownloadHelper.getZipDir(),
                        "noFlyZone.tar.bz2",
                        this@NoFlyZoneOtaActivity
                    )
                }
            } else {
                // After a failed request the retry view appears with a 1 s delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    // Shows the retry view after the delay.
                    resetToIdle()
                },1000)
            }
        }

        // Moves each download percent into the progress bar.
        viewModel.progressState.observe(this) { value ->
            lifecycleScope.launch(Dispatchers.Main) { mBind.viewNoFlyZoneDownload.setProgress(value.toLong()) }
        }

        // The camera's answer to the upload command that installDataFile or onSuccess repeats.
        viewModel.updateNoFlyZoneData.observe(this) {
            // Logs whether the camera accepted the request.
            LogUtil.infoWithTag(
                "NoFlyZoneOtaActivity",
                "请求更新禁飞区结果:${it.isSuccess}"
            )
            // Only success moves the push on; a failure leaves the remaining resends and the
            // helper's timeout running.
            if (it.isSuccess) {
                // Stops the remaining resends of the upload command.
                downloadJob?.cancel()
                // Stops the helper's timeout, since the camera has answered.
                FirmwareUploadHelper.cancelTimeoutCountdown()
                //发送指令 通知可以传输了。
                FirmwareUploadHelper.askUploadFile(true)
            }
        }

        // Next step of the handshake: the timeout is cancelled on any reply; success prepares the
        // upload and failure passes the error code on.
        viewModel.camUpgradeFileInfo.observe(this) {
            // Any reply stops the timeout.
            FirmwareUploadHelper.cancelTimeoutCountdown()
            if (it.isSuccess) {
                // Lets the helper get ready to send the file.
                FirmwareUploadHelper.prepareUpload(false)
            } else {
                it.errorCode?.let {
                    // Int.toByte keeps only the low 8 bits, so 300 would become 44.
                    FirmwareUploadHelper.reportCommandError(it.code.toByte())
                }
            }
        }

        // Packet acknowledgements during the transfer. A file-check failure hands the helper an
        // offset; other errors are ignored.
        viewModel.fpvResult.observe(this) {
            if (it.isSuccess) {
                // Passes on the acknowledged packet index.
                FirmwareUploadHelper.onSyncFileReceived(it.packetIndex)
            } else {
                // The error code decides whether the helper gets an offset.
                val error = it.errorCode
                when (error?.code) {
                    // On a file-check failure the packet index is passed as an offset.
                    CheckErrorCode.FAILED_TO_FW_FILE_CHECK.code -> FirmwareUploadHelper.onOffsetReceived(it.packetIndex)
                    else -> {}
                }
            }
        }

        // Forwards upgrade progress and stores the stage in retryCount. A stage above 0 blocks
        // back presses, hides close and turns a disconnect into a failure; stage 1 turns on signal
        // monitoring.
        viewModel.sensorInfo.observe(this) {
            if (it.isSuccess) {
                // Forwards the stage and progress, with 0 as the middle argument.
                FirmwareUploadHelper.onUpgradeProgress(
                    it.upgradeStage,
                    0,
                    it.upgradeProgress
                )
                // Stores the stage that the other observers and onBackPressed check.
                viewModel.retryCount.value = it.upgradeStage
            }
        }

        // Fed by the upgrade-state message in onMessage with the total progress.
        viewModel.progressPercent.observe(this) {
            // Shows the total progress in the panel's progress view.
            mBind.viewNoFlyZoneUpdate.bigPackageUpgradeView.setProgress(it)
        }

        // A disconnect at stage 1 or above is shown here as the connect-and-retry failure;
        // onMessage suppresses the timeout message for that case.
        viewModel.connectState.observe(this) {
            // Acts only when the device is not connected.
            if (!viewModel.isConnect()) {
                if (viewModel.retryCount.value!! > 0) {
                    // Logs a failure caused by a disconnect during an update stage.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "禁飞区数据更新失败 原因:设备未连接，且处于更新阶段"
                    )
                    // 提示数据更新有异常，请连接设备后再试一次。
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility = View.VISIBLE
                    // Shows the connect-and-retry message.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                        getString(ResourceR.string.The_data_update_failed_please_connect_the_device_and_try_again)
                    // Sets the failure icon.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorIcon.background = ContextCompat.getDrawable(this, ResourceR.mipmap.placeholder_upgrade_failed)
                    // Hides the success view in the fail layout.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.successView.visibility = View.GONE
                    // Hides the restart button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.restartButton.visibility = View.GONE
                    // Hides the feedback button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.feedbackButton.visibility = View.GONE
                    // Back is the only button left visible.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.visibility = View.VISIBLE
                    // Hides the re-upgrade button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.reupgradeButton.visibility = View.GONE
                    // Hides the close button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.closeButton.visibility = View.GONE
                }
                // The interference banner only applies while connected, so it is hidden on a
                // disconnect.
                if (mBind.viewNoFlyZoneUpdate.firmwareTransferDisturb.getRoot().visibility == View.VISIBLE) {
                    // Hides the interference banner.
                    mBind.viewNoFlyZoneUpdate.firmwareTransferDisturb.getRoot().visibility = View.GONE
                }
                // Starts the weak-signal count again after a disconnect.
                weakTimes = 0
            }
        }

        // Once a stage above 0 is reported, the close button stays hidden.
        viewModel.retryCount.observe(this){
            // Acts only for a stage above 0.
            if (it != null && it > 0) {
                // Hides close only while it is still shown.
                if (mBind.btnClose.visibility == View.VISIBLE) {
                    // Hides the close button for the rest of the update.
                    mBind.btnClose.visibility = View.GONE
                }
            }
        }

        // Only the listed camera error codes end the update; any other code is ignored.
        viewModel.uploadResultData.observe(this) {
            when (it.errorCode) {
                CameraErrorCode.FILE_SYSTEM_ERROR,
                CameraErrorCode.OPERATE_TIMEOUT,
                CameraErrorCode.FILE_MD5_ERROR,
                CameraErrorCode.FPN_DEFINE_FAIL,
                CameraErrorCode.COMPRESS_FAIL,
                CameraErrorCode.CONVERT_NO_FLY_ZONE_DATA_FAIL -> {
                    // Logs the camera error code.
                    LogUtil.infoWithTag(
                        "NoFlyZoneOtaActivity",
                        "禁飞区数据更新失败code:${it.errorCode}"
                    )
                    // Shows the fail layout.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility = View.VISIBLE
                    // Shows the restart-and-retry message.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                        getString(ResourceR.string.The_data_update_failed_please_restart_the_device_and_try_again)
                    // Sets the failure icon.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorIcon.background =
                        ContextCompat.getDrawable(this, ResourceR.mipmap.placeholder_upgrade_failed)
                    // Hides the success view.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.successView.visibility = View.GONE
                    // Hides the restart button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.restartButton.visibility = View.GONE
                    // Hides the feedback button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.feedbackButton.visibility = View.GONE
                    // Back is the only button left visible.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.visibility = View.VISIBLE
                    // Hides the re-upgrade button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.reupgradeButton.visibility = View.GONE
                    // Hides the close button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.closeButton.visibility = View.GONE
                    // errorCode equals one of the listed constants here, so it is not null.
                    sendCallback(2, it.errorCode!!.code.toString())
                }
                else -> {}
            }
        }

        // Signal monitoring only runs at upgrade stage 1. Samples with txMcs below 4 count as
        // weak, and any good sample resets the count, so only unbroken runs add up.
        viewModel.fpvData.observe(this) {
            // Samples outside stage 1 only reset the count.
            if (viewModel.retryCount.value != null && viewModel.retryCount.value == 1) {
                // 监听信号干扰，弱信号次数超过180次则升级失败
                if (it.txMcs < 4) {
                    // For example, the 20th and 40th weak samples in a row show the banner, and
                    // the 181st fails the update.
                    weakTimes++
                    if (weakTimes > 180) {
                        // Logs that the interference limit was passed.
                        LogUtil.infoWithTag("NoFlyZoneOtaActivity", "传输干扰超时 mcsWeakTimes=$weakTimes")
                        // Stops the file transfer.
                        FirmwareUploadHelper.cancelUploadFile()
                        // Stops the helper's timeout.
                        FirmwareUploadHelper.cancelTimeoutCountdown()
                        // Shows the fail layout.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility = View.VISIBLE
                        // Shows the interference message.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                            getString(ResourceR.string.If_the_data_update_is_disturbed)
                        // Shows the timeout error code.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorCodeText.text =
                            getString(
                                ResourceR.string.txt_error_code,
                                UploadFailCode.UPLOAD_FAIL_TIMEOUT.code
                            )
                        // Sets the failure icon.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorIcon.background =
                            ContextCompat.getDrawable(this, ResourceR.mipmap.placeholder_upgrade_failed)
                        // Hides the success view.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.successView.visibility = View.GONE
                        // Hides the restart button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.restartButton.visibility = View.GONE
                        // Hides the feedback button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.feedbackButton.visibility = View.GONE
                        // Back is the only button left visible.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.visibility = View.VISIBLE
                        // Hides the re-upgrade button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.reupgradeButton.visibility = View.GONE
                        // Hides the close button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.closeButton.visibility = View.GONE
                        // Reports the failure with the timeout code.
                        sendCallback(2, UploadFailCode.UPLOAD_FAIL_TIMEOUT.code)
                    } else if (weakTimes >= 20 && weakTimes % 20 == 0) {
                        // Logs that the interference banner is due.
                        LogUtil.infoWithTag("NoFlyZoneOtaActivity", "转移干扰 mcsWeakTimes=$weakTimes")
                        // The banner is not laid over a fail or finished layout that is already
                        // showing.
                        if (mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility == View.GONE && mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.getRoot().visibility == View.GONE) {
                            // Shows the interference banner.
                            mBind.viewNoFlyZoneUpdate.firmwareTransferDisturb.getRoot().visibility = View.VISIBLE
                        }
                    }
                } else {
                    // A good sample clears the count.
                    weakTimes = 0
                    // Hides the banner on a good sample.
                    mBind.viewNoFlyZoneUpdate.firmwareTransferDisturb.getRoot().visibility = View.GONE
                }
            } else {
                // Resets the count outside stage 1.
                weakTimes = 0
            }
        }

        // The camera reports UPDATED when the push is done. Any other report stores the camera's
        // version in filePath.
        viewModel.versionInfo.observe(this) {
            // Only an UPDATED report counts as success.
            if (it.updateType == UpdateState.UPDATED.code) {
                // Stops the helper's timeout.
                FirmwareUploadHelper.cancelTimeoutCountdown()
                // A failure already on screen is kept and the success path is skipped.
                if (mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility == View.VISIBLE) {
                    return@observe
                }
                // Shows the finished layout.
                mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.getRoot().visibility = View.VISIBLE
                // Hides the success hint text.
                mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.successHintText.visibility = View.GONE
                // Shows the success message.
                mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.successMessageText.text =
                    getString(ResourceR.string.The_flight_safety_data_was_updated_successfully)
                // false: extracts the archive and starts the 5 s countdown to close instead of
                // changing the download texts.
                setBusy(false)
                // Reports success with result 1.
                sendCallback(1)
                // Clears filePath after success.
                viewModel.filePath = ""
            } else {
                // Stores the reported version in filePath.
                viewModel.filePath = it.version
            }
        }

        // Logs the remote data info whenever it changes.
        viewModel.stateFlag.observe(this){
            LogUtil.infoWithTag("NoFlyZoneOtaActivity", "远端飞行安全数据:$it")
        }

        // Starting a download or push hides the close button.
        viewModel.downloadingFlag.observe(this){
            // Acts only when downloading starts and close is still shown.
            if(it && mBind.btnClose.visibility == View.VISIBLE){
                // Hides the close button.
                mBind.btnClose.visibility = View.GONE
            }
        }
    }

    /**
     * Back is ignored while an upgrade stage above 0 is active or a download or push is marked in
     * progress.
     */
    override fun onBackPressed() {
        // Ignores back during an active upgrade stage.
        if (viewModel.retryCount.value != null && viewModel.retryCount.value!! > 0) {
            // Leaves without closing the screen.
            return
        }
        // Ignores back while a download or push is marked in progress.
        if(viewModel.downloadingFlag.value == true){
            // Leaves without closing the screen.
            return
        }
        // Otherwise the usual back handling applies.
        super.onBackPressed()
    }

    /**
     * isDownload is true from onSuccess (archive downloaded) and false from the UPDATED report
     * (camera updated).
     */
    private fun setBusy(isDownload: Boolean) {
        // The IO job runs on its own; the text changes, countdown and event below do not wait for
        // extraction.
        lifecycleScope.launch(Dispatchers.IO) {
            // The JSON dir is emptied first so files from older data cannot mix with the new
            // extraction.
            clearDownloadCache()
            // 解压下载的 tar.bz2 文件 到无飞行区数据目录
            OtaDownloadHelper.extractTarBz2(
                this@NoFlyZoneOtaActivity,
                OtaDownloadHelper.getZipDir() + File.separator + "noFlyZone.tar.bz2",
                OtaDownloadHelper.getJsonDir(),
                null, {
                    // Logs that extraction failed.
                    LogUtil.errorWithTag(
                        "NoFlyZoneOtaActivity",
                        "extractTarBz2 fail"
                    )
                    // A failed extraction leaves the JSON dir emptied again rather than
                    // half-filled.
                    clearDownloadCache()
                },
            )
        }
        // The flag decides between the download-complete texts and the close countdown.
        if (isDownload) {
            // onCloseClick looks for this title to close without confirmation.
            mBind.tvTitle.text = getString(ResourceR.string.TIPS_The_data_download_is_complete)
            // Shows the download-complete tip.
            mBind.tvDownloadTip.text =
                getString(ResourceR.string.TIPS_The_flight_safety_data_download_is_complete)
        } else {
            // Starts the 5 s countdown that closes the screen.
            startCountdown()
        }
        // 回到飞行页面
        EventBus2.getInstance().sendEvent(
            NoFlyZoneOtaSuccessBus(
                RcBindResult.NO_FLY_ZONE_OTA_SUCCESS.code)
        )
    }

    /**
     * 从服务器下载文件
     */
    private fun startDownloadFromServer() {
        // Logs the size of the archive already on disk before the download; File.length gives 0
        // when there is none.
        logDownloadSize(File(OtaDownloadHelper.getZipDir(),"noFlyZone.tar.bz2").length())
        // Without a pathOss nothing starts and the screen stays as it is.
        viewModel.stateFlag.value?.pathOss?.let {
            // Starts the download, passing this activity in.
            viewModel.downloadFile(it, this)
        }
    }

    /**
     * Closes the screen 5 s after a successful camera update, updating the countdown text each
     * second.
     */
    private fun startCountdown() {
        // Keeps the controller in the field so cancelCountdown can stop it.
        countDownController = CountDownController(
            remainingSeconds = 5, // 倒计时5秒
            onTick = { secondsLeft -> // 每秒更新UI
                val text = getString(ResourceR.string.If_you_have_any_suggestions_feedback_is_welcome)
                mBind.viewNoFlyZoneUpdate.layoutUpgradeFinished.countdownText.text = "$text\n(${secondsLeft}s)"
            },
            onFinish = { finish() }
        )
        // Starts the countdown.
        countDownController?.start()
    }

    /**
     * Stops the countdown; used by onRetryClick (through releaseResources) and onDestroy.
     */
    private fun cancelCountdown() {
        // Cancels the countdown if one is running.
        countDownController?.cancel()
        // Clearing the field makes further calls do nothing.
        countDownController = null
    }

    /**
     * Empties the extracted data dir.
     */
    private fun clearDownloadCache(){
        // 清空无飞行区数据目录
        val dir = File(OtaDownloadHelper.getJsonDir())
        // Removes the JSON dir and everything in it.
        FileUtil.deleteDirectory(dir)
    }
    /**
     * Reached from delayed and asynchronous paths, so the views are left alone once the activity
     * is finishing.
     */
    private fun showIdleState() {
        // Skips the view changes while the activity is finishing.
        if (!isFinishing) {
            // Hides the download bar.
            mBind.viewNoFlyZoneDownload.setVisibility(View.GONE)
            // Hides the title.
            mBind.tvTitle.visibility = View.GONE
            // Hides the download tip.
            mBind.tvDownloadTip.visibility = View.GONE
            // Hides the security tip.
            mBind.tvSecurityTip.visibility = View.GONE
            // Shows the view holding the retry and exit buttons.
            mBind.noFlyZoneDownloadNoNetwork.visibility = View.VISIBLE
        }
    }
    /**
     * Set by startCountdown and cleared by cancelCountdown.
     */
    private var countDownController: CountDownController? = null
    // 点击关闭按钮
    private fun onCloseClick(view: View) {
        // The title holds this text only after setBusy(true), so a finished download closes at
        // once.
        if (mBind.tvTitle.text.contains(getString(ResourceR.string.TIPS_The_data_download_is_complete))) {
            // Closes at once after a finished download.
            finish()
        } else {
            // Otherwise the user confirms first; confirming sends the exit event and closes.
            DialogManager.getInstance().showTwoButton(this,
                getString(ResourceR.string.Popup_Optout_of_data_updates_title),
                getString(ResourceR.string.Popup_Optout_of_data_updates_tips),
                {
                    // Sends the exit-download event.
                    EventBus2.getInstance().sendEvent(
                        NoFlyZoneOtaSuccessBus(
                            DownloadAction.EXIT_DOWNLOAD.code)
                    )
                    // Closes after the exit event.
                    finish()
                })
        }
    }

    // 退出下载
    private fun onExitDownloadClick(view: View) {
        // Unlike close, this sends the exit event without asking.
        EventBus2.getInstance().sendEvent(
            NoFlyZoneOtaSuccessBus(
                DownloadAction.EXIT_DOWNLOAD.code)
        )
        // Closes after the exit event.
        finish()
    }

    // 点击重试按钮
    private fun onRetryClick(view: View) {
        // Undoes showIdleState so the download view is back before the new attempt.
        mBind.viewNoFlyZoneDownload.setVisibility(View.VISIBLE)
        // Shows the title again.
        mBind.tvTitle.visibility = View.VISIBLE
        // Shows the download tip again.
        mBind.tvDownloadTip.visibility = View.VISIBLE
        // Shows the security tip again.
        mBind.tvSecurityTip.visibility = View.VISIBLE
        // 重试时候进度归零
        mBind.viewNoFlyZoneDownload.setProgress(0)
        // Hides the retry view.
        mBind.noFlyZoneDownloadNoNetwork.visibility = View.GONE
        // Releases the helpers and any countdown before starting over.
        releaseResources()
        // Downloads again from the remote info's pathOss.
        startDownloadFromServer()
    }

    // 点击返回按钮
    private fun onBackClick(view: View) {
        // Closes the screen from the fail layout.
        finish()
    }

    // 点击取消按钮
    private fun onCancelClick(view: View) {
        // Closes the screen from the finished layout.
        finish()
    }

    /**
     * Each message is handled on the main dispatcher before any view is changed.
     */
    override fun onMessage(id: String, msg: Any) {
        MainScope().launch(Dispatchers.Main) {
            // Only the three message ids below are handled; others are ignored.
            when (id) {
            	"MSG_FIRMWARE_UPGRADE_STATE" -> {
                    // Hides the prompt text once upgrade-state messages arrive.
                    mBind.viewNoFlyZoneUpdate.upgradeRightView.promptText.setVisibility(View.GONE)
                    // Only a FirmwareUpgradeInfo payload updates the progress.
                    if (msg is FirmwareUpgradeInfo) {
                        // Logs the upgrade state and total progress.
                        LogUtil.infoWithTag(
                            "NoFlyZoneOtaActivity",
                            "禁飞区数据更新中 状态:${msg.state} , 总更新进度：${msg.totalProgress}"
                        )
                        // The progressPercent observer shows this value in the panel.
                        viewModel.progressPercent.value = msg.totalProgress
                    }
                }

            	"MSG_FIRMWARE_UPLOAD_FAIL" -> {
            		// The payload of this message is cast to a String code.
            		val code = msg as String
                    // Logs the transfer failure code.
                    LogUtil.infoWithTag("NoFlyZoneOtaActivity", "禁飞区数据传输失败code:${code}")
            		// A timeout while disconnected is skipped, since the connectState observer
            		// shows the connect-and-retry failure. A timeout while connected gets the
            		// interference text and code; any other code gets the restart text.
            		if (!(UploadFailCode.UPLOAD_FAIL_TIMEOUT.code == code && !viewModel.isConnect())){
                        // Shows the fail layout.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility = View.VISIBLE
                        // Only the timeout code gets the interference text.
                        if (UploadFailCode.UPLOAD_FAIL_TIMEOUT.code == code) {
                            // 提示信号干扰相关提示，跟icon图标
                            mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                                getString(ResourceR.string.If_the_data_update_is_disturbed)
                            // Shows the failure code in the error-code text.
                            mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorCodeText.text =
                                getString(ResourceR.string.txt_error_code, code)
                        } else {
                            // Shows the restart-and-retry message.
                            mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                                getString(ResourceR.string.The_data_update_failed_please_restart_the_device_and_try_again)
                        }
                        // Sets the failure icon.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorIcon.background =
                            getDrawable(ResourceR.mipmap.placeholder_upgrade_failed)
                        // Hides the success view.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.successView.visibility = View.GONE
                        // Hides the restart button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.restartButton.visibility = View.GONE
                        // Hides the feedback button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.feedbackButton.visibility = View.GONE
                        // Back is the only button left visible.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.visibility = View.VISIBLE
                        // Hides the re-upgrade button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.reupgradeButton.visibility = View.GONE
                        // Hides the close button.
                        mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.closeButton.visibility = View.GONE
                        // Stops the helper's timeout.
                        FirmwareUploadHelper.cancelTimeoutCountdown()
                        // Reports the failure with its code.
                        sendCallback(2, code) // 回调升级失败
                    }
                }

            	"MSG_FIRMWARE_UPGRADE_FAIL" -> {
                    // Unlike the upload failure above, this one is shown even when disconnected.
                    val code = msg as String
                    // Logs the failure code.
                    LogUtil.infoWithTag("NoFlyZoneOtaActivity", "禁飞区数据传输超时失败code:${code}")
                    // Shows the fail layout.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.getRoot().visibility = View.VISIBLE
                    // Shows the restart-and-retry message.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorText.text =
                        getString(ResourceR.string.The_data_update_failed_please_restart_the_device_and_try_again)
                    // Sets the failure icon.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.errorIcon.background =
                        getDrawable(ResourceR.mipmap.placeholder_upgrade_failed)
                    // Hides the success view.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.successView.visibility = View.GONE
                    // Hides the restart button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.restartButton.visibility = View.GONE
                    // Hides the feedback button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.feedbackButton.visibility = View.GONE
                    // Back is the only button left visible.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.backButton.visibility = View.VISIBLE
                    // Hides the re-upgrade button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.reupgradeButton.visibility = View.GONE
                    // Hides the close button.
                    mBind.viewNoFlyZoneUpdate.layoutUpgradeFail.closeButton.visibility = View.GONE
                    // Stops the helper's timeout.
                    FirmwareUploadHelper.cancelTimeoutCountdown()
                    // Reports the failure with its code.
                    sendCallback(2, code) // 回调升级失败
                }
            }
        }
    }

    /**
     * 发送回调
     */
    private fun sendCallback(result: Int, errorCode: String? = null) {
        // In this file result is 1 on success (no code) and 2 on failure, with the failure code as
        // a String.
        val request = NoFlyZoneCallbackRequest()
        // Fills the request from the view model's state and the given result and code.
        request.update(viewModel, result, errorCode)
        // Sends the request through the view model.
        viewModel.submitNoFlyZoneCallback(request)
    }

    /**
     * 释放资源
     */
    private fun releaseResources() {
        // Called before a retry so no countdown or helper state is left from the previous attempt.
        cancelCountdown()
        // Releases the upload helper.
        FirmwareUploadHelper.release()
        // Releases the download helper.
        OtaDownloadHelper.release()
    }

    /**
     * Only called from startDownloadFromServer.
     */
    fun logDownloadSize(totalSize:Long){
        // Logs the size that was passed in.
        LogUtil.infoWithTag(
            "NoFlyZoneOtaActivity",
            "开始下载 文件大小:${totalSize}"
        )
    }

    /**
     * Undoes initListener's registrations and clears the screen's state when the activity goes
     * away.
     */
    override fun onDestroy() {
        // Runs the base class teardown first.
        super.onDestroy()
        // Clears the weak-signal count.
        weakTimes = 0
        // Stops any countdown.
        cancelCountdown()
        // Releases the upload helper.
        FirmwareUploadHelper.release()
        // Pairs with the addListener call in initListener.
        KeyCommandSender.getInstance().removeListener(viewModel)
        // Turns upgrade mode off when the screen closes.
        FlightSettings.setUpgradeMode(false)
    }

    companion object
}
