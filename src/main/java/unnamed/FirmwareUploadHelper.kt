/*
 * Streams a firmware or no-fly-zone file to a connected device in fixed-size packets and turns the
 * device's replies into listener messages. startUpload, startNoFlyZoneUpload or askUploadFile
 * announce the file; prepareUpload then opens it, and startSendLoop reads and sends one packet at
 * a time. After each packet a retry is posted on the main looper. An offset or sync reply from the
 * device cancels that retry and sets where the next packet starts, while a retry that fires
 * resends the last packet. Offsets, flags and the open stream live in this singleton: a monitor
 * lock guards the reply handlers and a coroutine mutex serializes sending and timeout work, and a
 * 60-second countdown, refreshed by progress reports, reports a failure when the device goes
 * silent.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.lorrovia.common.utils.CountDownController
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ota.FirmwareUpgradeInfo
import com.torrelin.protocol.data.send.entity.CamUpgradeStart
import com.torrelin.protocol.data.send.entity.CamUploadFile
import com.torrelin.protocol.data.send.entity.FirmwareUpload
import com.torrelin.protocol.data.send.entity.UpdateNoFlyZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.RandomAccessFile

object FirmwareUploadHelper {

    private val TAG = "BigPackageHelper"
    /**
     * Matched case-insensitively against the file name; a match changes the request command, the
     * JSON sent, the packet format and the error-code prefix.
     */
    private val prefixRc = "rc_"
    private var listener: FirmwareUploadListener? = null
    var keyIsUpgrading: String = "is_upgrading"
    var keyUpgradeProgress: String = "upgrade_progress"
    var keyTotalProgress: String = "upgrade_total_progress"
    var keyUpgradeState: String = "upgrade_state"
    var keyUpgradeBattery: String = "upgrade_battery"
    var keyNeedDownloadFile: String = "need_download_file"
    private var uploadFile: File? = null
    /**
     * Set only in askUploadFile and kept across resetData, so the last announced file decides how
     * sendPacket and reportCommandError behave.
     */
    private var isRcFile = false
    /**
     * Whole mebibytes of the file, rounded down; prepareUpload multiplies it by 480 for the
     * timeout budget, so a 5,500,000-byte file gives 5 and a budget of 2400, and anything under 1
     * MiB falls back to 480.
     */
    private var uploadFileMb: Int = 0
    /**
     * File position just past the last packet sent; the send loop compares it with needOffset to
     * decide whether to seek.
     */
    private var offset: Long = 0
    private val lock = Any()
    // remaining timeout retries for the whole file upload
    private var packetSize:Int = 0
    /**
     * Position the device asked for in its latest offset or sync reply.
     */
    private var needOffset: Long = 0
    /**
     * Byte count of the last read, kept so a timed-out resend can step back exactly one packet.
     */
    private var readLength: Int = 0
    /**
     * True once a posted retry fired without a device reply; onUploadTimeout then rewinds by
     * readLength instead of jumping to needOffset.
     */
    private var syncUpload = false
    private var waitingAck: Boolean = false
    /**
     * Once set, the reply handlers and the send loop return early; only resetData clears it from
     * true, since the other writers return first.
     */
    private var stopSendData = false
    /**
     * Counts passes through onUploadTimeout; at 60 the upload fails. onSyncFileReceived,
     * prepareUpload and the failure path set it back to 0.
     */
    private var retryCount = 0
    /**
     * Milliseconds before a sent packet is treated as unanswered: 200 for small packets, 1000 for
     * large ones.
     */
    private var sendDelay = 200L
    /**
     * Its length is the packet size; prepareUpload replaces it with 960 or 59984 bytes, and a read
     * that fills it is sent as a regular packet.
     */
    private var buffer: ByteArray = ByteArray(10000)
    private var uploadStream: RandomAccessFile? = null
    val modeNormal = "normal"
    /**
     * Serializes the send loop and timeout coroutines so the stream position and offset change one
     * packet at a time.
     */
    private val mutex = Mutex()

    /**
     * Retries are posted on the main looper so removeCallbacks in the reply handlers can cancel a
     * pending one.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var timeoutController: CountDownController? = null
    /**
     * Reused across progress reports, so the listener gets the same object with its fields
     * updated.
     */
    private var upgradeInfo: FirmwareUpgradeInfo? = null

    private val retryRunnable = Runnable {
       retryUpload()
    }

    /**
     * Runs when no reply arrived within sendDelay after a packet; marking syncUpload makes the
     * timeout step resend the same packet.
     */
    private fun retryUpload() {
        synchronized(lock) {
            syncUpload = true
            this@FirmwareUploadHelper.waitingAck = true
            scheduleTimeout()
        }
    }

    /**
     * Restarts sending straight from fileOffset without passing through onUploadTimeout, so it
     * spends no timeout budget and clears the retry count.
     */
    fun onSyncFileReceived(fileOffset: Long) {
        if (stopSendData) return
        synchronized(lock) {
            LogUtil.errorWithTag(
                TAG, "收到大包同步上传文件"
            )
            syncUpload = false
            this@FirmwareUploadHelper.waitingAck = false
            stopSendData = false
            handler.removeCallbacks(retryRunnable)
            retryCount = 0
            needOffset = fileOffset
            startSendLoop()
        }
    }

    /**
     * Each progress report gives the countdown 60 more seconds, creating it first if none runs.
     */
    fun onUpgradeProgress(state: Int, progress: Int, totalProgress: Int) {
        if (stopSendData) return
         timeoutController?.remainingSeconds = 60
         startTimeoutCountdown()
        if (upgradeInfo != null) {
            upgradeInfo!!.state = state
            upgradeInfo!!.progress = progress
            upgradeInfo!!.totalProgress = totalProgress
        } else {
            upgradeInfo = FirmwareUpgradeInfo(state, progress, totalProgress)
        }
        LogUtil.errorWithTag(TAG, "收到大包升级进度, state: $state, totalProgress：$totalProgress")
        listener?.onMessage("MSG_FIRMWARE_UPGRADE_STATE", upgradeInfo!!)
    }

    /**
     * Cancels the pending retry and hands the next send to onUploadTimeout, which seeks to
     * fileOffset; each offset reply therefore also spends one unit of packetSize and one retry
     * count.
     */
    fun onOffsetReceived(fileOffset: Long) {
       if (stopSendData) return
        synchronized(lock) {
            if (!stopSendData) {
                syncUpload = false
                waitingAck = true
                stopSendData = false
                handler.removeCallbacks(retryRunnable)
                needOffset = fileOffset
                LogUtil.errorWithTag(TAG, "收到大包文件上传期待的偏移量:$needOffset")
            }
            scheduleTimeout()
        }
    }

    /**
     * Launches on a new MainScope on the IO dispatcher and waits for the mutex, so the timeout
     * step never overlaps a running send loop.
     */
    private  fun scheduleTimeout() {
        MainScope().launch(Dispatchers.IO){
               mutex.withLock { onUploadTimeout() }
         }
    }

    /**
     * Each call spends one unit of the packetSize budget; with the budget at 0 the upload fails
     * with the timeout code instead.
     */
    private  fun onUploadTimeout() {
        if (packetSize>0){
            packetSize--
        }else{
            LogUtil.errorWithTag(TAG, "大包固件传输超时，退出升级")
            stopSendData = true
            waitingAck = false
            handler.removeCallbacks(retryRunnable)
            listener?.onMessage("MSG_FIRMWARE_UPLOAD_FAIL",UploadFailCode.UPLOAD_FAIL_TIMEOUT.code)
            return
        }
        LogUtil.errorWithTag(TAG, "大包reUploadTotalTimes： " + packetSize)
        if (retryCount < 60) {
            if (syncUpload) {
                try {
                    // Steps back over the packet just sent, e.g. offset 119968 with readLength
                    // 59984 goes back to 59984, so the same packet is resent.
                    uploadStream!!.seek(offset - readLength)
                    offset -= readLength.toLong()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtil.errorWithTag(
                    TAG, "大包超时重传offset：" + offset
                )
            } else {
                try {
                    // After an offset reply the device's position replaces the local one.
                    uploadStream!!.seek(needOffset)
                    offset = needOffset
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                LogUtil.errorWithTag(
                    TAG, "大包重传offset：" + offset
                )
            }
            retryCount++
            startSendLoop()
        } else {
            // Sixty passes without a sync reply end the upload with the same timeout code as an
            // empty budget.
            LogUtil.errorWithTag(TAG, "大包单包固件传输超时，退出升级")
            retryCount = 0
            stopSendData = true
            waitingAck = false
            handler.removeCallbacks(retryRunnable)
            listener?.onMessage(
                "MSG_FIRMWARE_UPLOAD_FAIL",
                UploadFailCode.UPLOAD_FAIL_TIMEOUT.code
            )
        }
    }

    /**
     * errorCode 0 with endUpgrade reports completion; any non-zero code reports a failure and
     * stops further sending.
     */
    fun onUpgradeResult(
        stage: Int,
        errorCode: Int,
        endUpgrade: Boolean
    ) {
        if (stopSendData) return
        LogUtil.errorWithTag(
            TAG, "收到大包升级结果, upgradeStage = " + stage + ", errorCode = " + errorCode + ", endUpgrade = " + endUpgrade
        )
        if (endUpgrade && errorCode == 0) {
            listener?.onMessage("MSG_FIRMWARE_UPGRADE_FINISH","")
        }
        if (errorCode != 0) {
            // Stages after PARSE_FW count as upgrade failures, earlier ones as upload failures;
            // stage 2 with error 5 gives the payload "2_5".
            listener?.onMessage(
                if (stage > UpgradeStage.PARSE_FW.code) "MSG_FIRMWARE_UPGRADE_FAIL" else "MSG_FIRMWARE_UPLOAD_FAIL", "" + stage + "_" + errorCode
            )
            stopSendData = true
        }
    }

    /**
     * Returns true only when versionOld is lower at the first differing dot-separated number,
     * compared up to versionNew's length: "V1.2.3" against "1.10.0" gives true at 2 < 10. Equal
     * versions, a null, a non-numeric part, or an old version with fewer parts than the new one
     * all give false, the last through the caught index error.
     */
    fun isOldVersion(versionOld: String?, versionNew: String?): Boolean {
        LogUtil.errorWithTag(
            TAG, "versionOld=$versionOld versionNew=$versionNew"
        )
        if (versionOld != null && versionNew != null) {
            try {
                val arr1: Array<String> =
                    versionOld.replace("V", "").replace("v", "").split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()

                val arr2: Array<String> =
                    versionNew.replace("V", "").replace("v", "").split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }.toTypedArray()

                for (i in arr2.indices) {
                    if (arr1[i].toInt() > arr2[i].toInt()) {
                        return false
                    } else if (arr1[i].toInt() < arr2[i].toInt()) {
                        return true
                    }
                }
            } catch (e: Exception) {
                return false
            }
        }
        return false
    }

    /**
     * A missing file does nothing. rc-prefixed files go straight to askUploadFile; others send
     * CamUpgradeStart with the length as an Int and the version, or an empty string for null.
     */
    fun startUpload(file: File, version: String?) {
        if (file.exists()) {
            resetData()
            uploadFile = file
            val fileName = file.name
            if (fileName.startsWith(
                    prefixRc,
                    true
                )
            ) {
                askUploadFile()
                return
            }
            LogUtil.errorWithTag(TAG, "大包camUpgradeStart")
            KeyCommandSender.get()
                .setValue(CameraCommands2.commandNeg43, CamUpgradeStart(file.length().toInt(), version?:""))
            startTimeoutCountdown()
        }
    }


    fun startNoFlyZoneUpload(file: File, version: String?) {
        if (file.exists()) {
            resetData()
            uploadFile = file
            startTimeoutCountdown()
            KeyCommandSender.get().setValue(CameraCommands2.commandNeg34, UpdateNoFlyZone(version?:"", 0))
        }
    }

    fun updateTimeout(seconds: Int) {
        timeoutController?.remainingSeconds = seconds
    }

    /**
     * Creates and starts the countdown only if none exists, so it never resets a running one;
     * callers set remainingSeconds for that.
     */
    fun startTimeoutCountdown() {
        if (timeoutController == null) {
            timeoutController = CountDownController(remainingSeconds = 60, onFinish = {
                listener?.onMessage(
                    "MSG_FIRMWARE_UPGRADE_FAIL",UploadFailCode.UPGRADE_FAIL_EXIT.code
                )
            }).also { it.start() }
        }
    }

    fun cancelTimeoutCountdown() {
        timeoutController?.cancel()
        // Clearing the reference lets the next startTimeoutCountdown build a new controller.
        timeoutController = null
    }


    /**
     * rc files use FirmwareUpload with a CRC16 over the offset bytes followed by the data; other
     * files use CamUploadFile, sent as a long frame on an rc device and with a timeout otherwise.
     */
    private  fun sendPacket(fileOffset: Long, data: ByteArray) {
        LogUtil.errorWithTag(TAG, "大包 file_offset：$fileOffset, len：${data.size}")
        if (isRcFile) {
            KeyCommandSender.get().sendWithTimeout(
                CameraCommands.UPLOAD_UPGRADE_FILE, FirmwareUpload(
                    data.size.toShort(), ByteUtils.getCrc16(
                        ByteUtils.concat(
                            ByteUtils.longToBytes(fileOffset), data
                        )
                    ), fileOffset, data
                )
            )
        } else if (DeviceHelper.isRcDevice()) {
            KeyCommandSender.get().sendLongFrame(
                CameraCommands2.command108, CamUploadFile(
                    fileOffset, data.size.toShort(), data
                )
            )
        } else {
            KeyCommandSender.get().sendWithTimeout(
                CameraCommands2.command108, CamUploadFile(
                    fileOffset, data.size.toShort(), data
                )
            )
        }
    }


     /**
      * The listener is dropped and the pending retry removed before reset, so no later message
      * reaches the old listener.
      */
     fun release() {
        LogUtil.errorWithTag(TAG,"release")
        clearListener()
        handler.removeCallbacks(retryRunnable)
        resetData()
     }

    fun clearListener(){
        listener = null
    }

    /**
     * Clears positions, flags and the countdown, and closes the open stream; the buffer, retry
     * budget and retry count are set again by prepareUpload.
     */
    fun resetData(){
        LogUtil.errorWithTag(TAG,"resetData")
        offset = 0L
        needOffset = 0L
        syncUpload = false
        stopSendData = false
        waitingAck = false
        cancelTimeoutCountdown()
        // Close errors are swallowed so the stream reference is always cleared.
        runCatching { uploadStream?.close() }
        uploadStream = null
    }

    /**
     * Ignored after a stop; otherwise the error byte goes out as hex behind a prefix picked by
     * isRcFile.
     */
    fun reportCommandError(errorCode: Byte) {
        if (!stopSendData) {
            listener?.onMessage(
                "MSG_FIRMWARE_UPLOAD_FAIL",
                (if (isRcFile) "0x20_" else "0x63_") + ByteUtils.toHex(byteArrayOf(errorCode))
            )
        }
    }

    /**
     * Does nothing after a stop or with no file set. A failure opening the file is only logged and
     * nothing is sent.
     */
    fun prepareUpload(smallPackets: Boolean) {
        LogUtil.errorWithTag(
            TAG,
            "uploadTotalFile stopSendData: $stopSendData"
        )
        if (stopSendData) return
        uploadFile?.let{
            try {
                packetSize = if (uploadFileMb > 0) uploadFileMb * 480 else 480
                waitingAck = false
                stopSendData = false
                uploadStream = RandomAccessFile(it, "r")
                retryCount = 0
                offset = 0L
                needOffset = 0L
                buffer = ByteArray(if (smallPackets) 960 else 59984)
                sendDelay = if (smallPackets) 200L else 1000L
                startSendLoop()
                LogUtil.errorWithTag(TAG, "uploadTotalFile offset: $offset")
            } catch (e: Exception) {
                LogUtil.errorWithTag(TAG, "uploadTotalFile exception :" + e.message)
            }
        }
    }

    fun setListener(listener: FirmwareUploadListener) {
        this.listener = listener
    }

    /**
     * Sets isRcFile and uploadFileMb, which sendPacket and prepareUpload read later, then
     * announces the file as JSON with name, length, MD5 (empty if none) and purpose; non-rc files
     * add channel big_bw.
     */
    fun askUploadFile(nfz: Boolean = false) {
        uploadFile?.let { file->
            startTimeoutCountdown()
            timeoutController?.remainingSeconds = 60
            val fileName = file.name
            val uploadFileLen = file.length()
            LogUtil.errorWithTag(TAG, "uploadFileLen：$uploadFileLen")
            val md5 = Md5Helper.md5(file)?:""
            val purpose = if(nfz)"nfz" else "upgrade"
            uploadFileMb = (uploadFileLen / (1024 * 1024)).toInt()
            isRcFile = fileName.startsWith(prefixRc, true)
            FlowControllerManager.enabled = isRcFile
            val uploadFileInfo = if (isRcFile) String.format(
                    "{\"filename\":\"%s\",\"length\":\"%s\",\"MD5\":\"%s\",\"purpose\":\"%s\"}",
                    fileName,
                    "" + uploadFileLen,
                    md5,
                    purpose,
                )
                else String.format(
                    "{\"filename\":\"%s\",\"length\":\"%s\",\"MD5\":\"%s\",\"purpose\":\"%s\",\"channel\":\"%s\"}",
                    fileName,
                    "" + uploadFileLen,
                    md5,
                    purpose,
                    "big_bw"
                )
            KeyCommandSender.get().setOrClear(
                if (isRcFile) CameraCommands.REQUEST_UPGRADE_INFO else CameraCommands2.command99,
                uploadFileInfo.toByteArray()
            )
            // encodeValue is called again only to build this log line.
            LogUtil.errorWithTag(
                TAG,
                "askUploadFile content: $uploadFileInfo result: ${
                    ByteUtils.toHexString(
                        KeyCommandSender.get().encodeValue(
                            if (isRcFile) CameraCommands.REQUEST_UPGRADE_INFO else CameraCommands2.command99,
                            uploadFileInfo.toByteArray()
                        )
                    )
                }"
            )
        }
    }

    /**
     * Sends the cancel command for the current file type with no payload; local state is left as
     * is.
     */
    fun cancelUploadFile() {
        LogUtil.errorWithTag(TAG, "cancelUploadFile")
        KeyCommandSender.get()
            .setOrClear(
                if (isRcFile) CameraCommands.CANCEL_UPGRADE else CameraCommands2.command85,
                null
            )
    }

    /**
     * Sends at most one packet per call: it seeks to needOffset when the device asked for another
     * position, reads one buffer, and stops without posting a retry at end of file or after a
     * stop. Otherwise it advances offset and posts the retry, which the next device reply normally
     * cancels.
     */
    fun startSendLoop() {
        MainScope().launch(Dispatchers.IO){
            try {
                mutex.withLock {
                    if (offset != needOffset) {
                        LogUtil.errorWithTag(TAG, "大包文件上传 offset=" + offset + ", needOffset=" + needOffset)
                        uploadStream!!.seek(needOffset)
                        offset = needOffset
                    }
                    readLength = uploadStream!!.read(buffer)
                    LogUtil.errorWithTag(TAG,"大包文件上传 :" + readLength)
                    if (readLength == -1 || stopSendData) return@launch
                    if (readLength == buffer.size) {
                        //下一包普通上传文件
                        sendPacket(offset, buffer)
                    } else {
                        //最后一包
                        LogUtil.errorWithTag(TAG, "大包最后一包文件上传：$readLength")
                        // A 100,000-byte file with 59984-byte packets sends 59984 bytes, then this
                        // 40016-byte copy, after which the next read returns -1.
                        val sendData = ByteArray(readLength)
                        System.arraycopy(buffer, 0, sendData, 0, sendData.size)
                        sendPacket(offset, sendData)
                    }
                    offset += readLength
                    LogUtil.errorWithTag(TAG, "大包上传的当前偏移量offset :$offset")
                    handler.postDelayed(retryRunnable,sendDelay)
                }
            } catch (e: Exception) {
                // Any failure, such as no open stream, is only logged and no retry is posted, so
                // sending waits for the next reply or timeout.
                LogUtil.errorWithTag(TAG, "大包 getNextPacket exception " + e.message)
            }
        }
    }
}
