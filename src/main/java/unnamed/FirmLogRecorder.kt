/*
 * Records drone telemetry and raw device logs for flight replay. It listens to flight, camera,
 * FPV, connection and phone-location callbacks. Raw log packets (FlightLog, FPV messages,
 * CameraLog) are posted as message 1000 to a dedicated HandlerThread, where MessageHandler routes
 * them to per-session writers. Telemetry (drone state, records, battery) is encoded and enqueued
 * to FlightReplayRecorder straight from the callback thread. Connection changes drive the session
 * lifecycle through control messages 1002–1004, recording is active only while recordStartTime is
 * above zero, and logs that arrive before the flight link is up are buffered and replayed into a
 * new writer once it connects.
 */
package unnamed

import unnamed.PreferenceStore.PreferenceStoreFactory
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.flyreplay.bean.FlightFixData
import com.torrelin.atom.flyreplay.bean.FlightItemHeader
import com.torrelin.atom.flyreplay.bean.FlightLostData
import com.torrelin.atom.flyreplay.bean.HighFrequencyData3
import com.torrelin.atom.flyreplay.bean.LowFrequencyData
import com.torrelin.atom.flyreplay.bean.LowFrequencyData1
import com.torrelin.protocol.data.send.entity.ExecuteAIParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * A singleton, so the init block runs on first access; the KeyCommandSender callbacks still need a
 * separate registerListener call.
 */
object FirmLogRecorder : FlightDataListener, CameraDataListener, FpvDataListener,
    DeviceDataListener, ConnectStateListener, LocationCallback {

    /**
     * Writer sessions: null means no open session. The handle* methods create them lazily on the
     * log thread, and the release methods close and clear them.
     */
    private var flightLogCache: FlightLogWriter? = null
    private var fpvLogCache: FpvLogWriter? = null
    private var cameraLogCache: CameraLogCache? = null

    /**
     * Only read by message 1001. While it is empty, 1001 closes every writer unconditionally.
     */
    private var cachePath = ""
    /**
     * Starts as "" so the first non-empty serial is adopted without closing any session.
     */
    private var lastFlightSn: String? = ""
    private var connectState: ConnectState = ConnectState.DISCONNECT
    /**
     * Stays null until the log thread's looper is ready, and the safe calls skip any message sent
     * before then.
     */
    private var handler: Handler? = null
    private var logThread = object : HandlerThread("log-recorder") {
        override fun onLooperPrepared() {
            initHandler()
        }
    }

    init {
        // 初始化异步线程
        logThread.start()

        // 对手机定位做监听
        LocationService2.getInstance().addOnLocationChangedListener(this)
    }

    fun registerListener() {
        KeyCommandSender.getInstance().addListener(this)
    }


    /**
     * The listener is removed first so no new callbacks arrive. releaseAll is posted before
     * quitSafely, so it still runs on the log thread after the messages already queued.
     */
    fun destroy() {
        KeyCommandSender.getInstance().removeListener(this)
        cancelDataJob()
        scope.cancel()
        handler?.post { releaseAll() }
        logThread.quitSafely()
    }

    /**
     * Runs on the log thread from onLooperPrepared. The no-argument postMessage call does nothing
     * because a null object is ignored.
     */
    fun initHandler() {
        handler = MessageHandler(logThread.looper)
        postMessage()
    }

    /**
     * Codes: 1000 carries a log object to write, 1001 clears by cache path, 1002 closes the flight
     * and camera writers, 1003 closes the FPV writer, 1004 flushes and pauses.
     */
    private class MessageHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1000 -> {
                    msg.obj.run {
                        if (this is FlightLog) {
                            handleFlightLog(this)
                        } else if (this is FpvDataMessage || this is Fpv2Record) {
                            handleFpvLog(this)
                        } else if (this is CameraLog) {
                            handleCameraLog(this)
                        }
                    }
                }

                1001 -> {
                    LogUtil.infoWithTag(TAG,"clearCachePath:$cachePath , ${flightLogCache?.getFileName()}")
                    // Example: with cachePath "/x/logs" and a flight file "/x/logs/a.bin", every
                    // writer is closed. With a flight file elsewhere, nothing changes.
                    if (cachePath.isEmpty() || flightLogCache?.getFilePath()?.startsWith(cachePath) == true) {
                        releaseAll()
                    }
                }

                1002 -> {
                    releaseFlightAndCamera()
                }

                1003 -> {
                    releaseFpvSession()
                }

                1004 -> {
                    pauseSessions()
                }
            }
        }
    }

    /**
     * Example: lastFlightSn "A" and a current serial "B" give "B" and a 1002 close. If the params
     * are null, the serial becomes null and is re-adopted on the next call.
     */
    private fun updateFlightSn() {
        val params = DeviceHolder.getFlightParams()
        val flightSn: String? = params?.flightSn
        if (!lastFlightSn.isNullOrEmpty() && flightSn != lastFlightSn) {
            lastFlightSn = flightSn
            handler?.sendEmptyMessage(1002)
        }

        if (lastFlightSn.isNullOrEmpty()) {
            lastFlightSn = flightSn
        }

        // The `!= false` checks treat a missing writer as fine. The sessions are closed only when
        // the flight file suffix mismatches or the camera cache is unfinished.
        if (flightLogCache?.isFileSuffixMatch() != false && cameraLogCache?.isFinished() != false) {
            return
        }

        handler?.sendEmptyMessage(1002)
    }

    /**
     * Message.obtain reuses a pooled message. The object is handed to the log thread as is, so
     * callers must not mutate it afterwards.
     */
    fun postMessage(obj: Any? = null) {
        obj?.let {
            val message = Message.obtain()
            message.what = 1000
            message.obj = obj
            handler?.sendMessage(message)
        }
    }

    fun releaseAll() {
        flightLogCache?.close()
        fpvLogCache?.close()
        cameraLogCache?.close()
        fpvLogCache = null
        flightLogCache = null
        cameraLogCache = null
    }

    fun releaseFlightAndCamera() {
        flightLogCache?.close()
        cameraLogCache?.close()
        flightLogCache = null
        cameraLogCache = null
    }

    fun releaseFpvSession() {
        fpvLogCache?.close()
        fpvLogCache = null
    }

    /**
     * Both writers are flushed but stay open. Only the camera cache is paused.
     */
    fun pauseSessions() {
        flightLogCache?.flushBuffer()
        cameraLogCache?.flushBuffer()
        cameraLogCache?.pause()
    }

    /**
     * Raw payloads buffered while the flight link is down. They are touched only from the log
     * thread handlers.
     */
    private val pendingFlightLogs = ArrayList<ByteArray>()
    private val pendingLinuxLogs = ArrayList<ByteArray>()
    private val pendingGimbalLogs = ArrayList<ByteArray>()

    private fun isFlightConnected() = connectState == ConnectState.FLIGHT_CONNECT
    private fun isRecordStarted() = recordStartTime > 0

    private var gpsState: FlightRevHomePoint? = null
    private var lastFlightStatus: DroneState? = null
    private var cameraInfo: CamRevHeartbeatNotify? = null
    private var flightInfo: FlightRevGps? = null
    private var remoteState = RemoteState()

    private var fpvData: FpvRevConnectState? = null
    private var gpsHeading = 0f
    private var flightStarted = false
    private var inFlight = false
    private var rcStatus = 0
    private var rcMode = GimbalErrorType.NORMAL

    private var aiParam = ExecuteAIParam()
    private var flightNo = 0
    private var flightSn = ""
    private var takeOffImagePath = ""
    private var flightHeader: FlightItemHeader? = null
    private var lastFlushTime = 0L
    private var dataJob: Job? = null
    /**
     * Above zero means recording is active. The value is also passed to the replay recorder as its
     * start key.
     */
    private var recordStartTime = 0L
    private var phoneLocation = CommonLatLng(0.0, 0.0)
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. destroy cancels the whole
     * scope.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun cancelDataJob() {
        dataJob?.cancel()
        dataJob = null
    }

    /**
     * Emits a FlightLostData(1) marker every second, up to 300 times (about five minutes), then
     * ends the recording. FLIGHT_CONNECT or destroy cancels it earlier.
     */
    private fun startDataJob() {
        if (!flightStarted) return
        dataJob = scope.launch {
            for (i in 0 until 300) {
                if (!isActive) break
                FlightReplayRecorder.getInstance().enqueueData(FlightLostData(1).createBytes())
                delay(1000L)
            }
            recordStartTime = 0L
            saveStartTime(recordStartTime)
        }
    }

    /**
     * The header is force-saved before the start time is cleared, so the last flight info is not
     * lost to the 5-second throttle.
     */
    private fun stopRecording() {
        if (!isRecordStarted()) return
        flushHeader(true)
        recordStartTime = 0L
        saveStartTime(recordStartTime)
    }

    /**
     * The take-off image path applies only to a header with the same flight number and serial, via
     * applyTakeOffImage.
     */
    fun setFlightInfo(flightNo: Int, flightSn: String, filePath: String) {
        this.flightNo = flightNo
        this.flightSn = flightSn
        this.takeOffImagePath = filePath
    }

    fun applyTakeOffImage(header: FlightItemHeader) {
        if (header.flightNo == flightNo && header.flightSn == flightSn) {
            header.takeOffImg = takeOffImagePath
        }
    }

    /**
     * Only unlocked records are used. A new header is created when none exists or when the sortie
     * number changes.
     */
    private fun handleFlightRecord(record: FlightRevRecord) {
        if (!record.isUnLock) return

        val params = DeviceHolder.getFlightParams() ?: FlightRevAllParams()
        if (flightHeader == null) {
            flightHeader = FlightHeaderRepo.createHeader(record.sorties, params.flightSn)
        } else if (flightHeader!!.flightNo != record.sorties) {
            LogUtil.infoWithTag(TAG,"飞控架次数据异常")
            flightHeader = FlightHeaderRepo.createHeader(record.sorties, params.flightSn)
        }

        if (flightHeader != null) {
            // While recording, the header is updated on every record, but flushHeader writes it to
            // disk at most once per 5 seconds.
            if (isRecordStarted()) {
                flightHeader?.updateFlightInfo(record)
                flightHeader?.updateLogFile()
                flightHeader?.let { applyTakeOffImage(it) }
                flushHeader()
            } else {
                try {
                    // Resume path: the recorder's current file name is parsed back into the start
                    // time. A non-numeric name throws and is caught below.
                    val fileName = FlightReplayRecorder.getInstance().getRecordFileName()
                    if (fileName.isNotEmpty()) {
                        recordStartTime = fileName.toLong()
                    } else {
                        // Falls back to the stored start time, defaulting to the header date plus
                        // the single-flight duration. The result is 0 if the store returns null.
                        recordStartTime = PreferenceStoreFactory.getStore().getLong("key_is_flight_no"
                            , (flightHeader!!.date + record.getSingleFlightDuration())
                        ) ?: 0L
                        LogUtil.infoWithTag(TAG,"kill app, restart record relay data:$recordStartTime")
                    }

                    saveStartTime(recordStartTime)
                    // Refreshes and persists the header's log-file field one second later on the
                    // IO scope, off the callback thread.
                    scope.launch {
                        delay(1000L)
                        flightHeader?.updateLogFile()
                        flightHeader?.let { FlightHeaderRepo.updateHeader(it) }
                    }
                } catch (e: Exception) {
                    LogUtil.errorWithCaller("write flight replay data error:${e.message}")
                }
            }
        } else {
            // Reached when createHeader returned null. A fresh recording is started, keyed by the
            // current time.
            FlightReplayRecorder.getInstance().stop()
            val date = System.currentTimeMillis()
            this.recordStartTime = date

            saveStartTime(recordStartTime)
            // This is stored under the same key the resume path reads, so a restart can reopen
            // this recording.
            PreferenceStoreFactory.getStore().putLong("key_is_flight_no", date)
            // Example: with now = 1000000 and a duration of 600000, the header date becomes
            // 400000.
            val fixedDate = date - record.getSingleFlightDuration()
            FlightItemHeader().apply {
                update(fixedDate, params.flightSn, DroneModel.find(params.rawFlightType.code), record, params.batterySn)
                applyTakeOffImage(this)
                LogUtil.infoWithTag(TAG,"not same flightNo:$date")
                FlightHeaderRepo.saveHeader(this)
                lastFlushTime = System.currentTimeMillis()
                scope.launch {
                    delay(1000L)
                    flightLogFile = FlightItemHeader.flightLogName
                    FlightHeaderRepo.updateHeader(this@apply)
                }
                // A FlightFixData frame is enqueued right after the header is saved, in the new
                // recording.
                FlightReplayRecorder.getInstance().enqueueData(FlightFixData().apply {
                    update(record.sorties, params)
                }.createBytes())
            }
        }
    }

    /**
     * Reused buffers: each is updated in place and then serialized by createBytes on every call.
     */
    private val highFreqData = HighFrequencyData3()

    private val lowFreqData = LowFrequencyData()

    private val midFreqData = LowFrequencyData1()

    /**
     * Enqueued for every valid record while recording.
     */
    private fun recordMidFreq(record: FlightRevRecord) {
        if (!isRecordStarted()) return
        midFreqData.update(record)
        FlightReplayRecorder.getInstance().enqueueData(midFreqData.createBytes())
    }

    /**
     * Each battery packet triggers a snapshot built from the latest cached state. Any of that
     * state may be null after resetState.
     */
    private fun recordLowFreq(battery: BatteryPacket) {
        if (!isRecordStarted()) return

        lowFreqData.update(
            battery,
            gpsState,
            DeviceHolder.getFlightSetting(),
            fpvData,
            ParamHolder.getSettingsParam(),
            cameraInfo,
            lastFlightStatus,
            aiParam,
            ParamHolder.getAiParamSet()
        )

        FlightReplayRecorder.getInstance().enqueueData(lowFreqData.createBytes())
    }

    /**
     * Nothing is written until a FlightRevGps has arrived, because the frame needs its raw bytes.
     */
    private fun recordFlightStatus(status: DroneState) {
        val info = flightInfo
        if (!isRecordStarted() || info == null) {
            return
        }

        highFreqData.update(rcStatus, rcMode, gpsHeading.toInt(), phoneLocation, remoteState)
        FlightReplayRecorder.getInstance().enqueueData(buildFrame(status, info))
    }

    /**
     * Layout: tag 2, short length, status bytes, tag 1, short length, location bytes, then the
     * 37-byte control frame. Example: 20 status bytes and 30 location bytes give 20+6+30+37 = 93.
     */
    private fun buildFrame(status: DroneState, info: FlightRevGps): ByteArray {
        val statusData = status.toBytes()
        val locationData = info.rawData
        // 两段数据各带1字节类型和2字节长度, 末尾为37字节的控制帧
        val totalLength = statusData.size + 6 + locationData.size + 37
        val buffer = ByteArray(totalLength)

        var index = 0
        buffer[index++] = 2
        // toShort wraps any length above 32767.
        ByteUtils.writeShort(statusData.size.toShort(), buffer, index)
        index += 2
        System.arraycopy(statusData, 0, buffer, index, statusData.size)
        index += statusData.size
        buffer[index++] = 1
        ByteUtils.writeShort(locationData.size.toShort(), buffer, index)
        index += 2
        System.arraycopy(locationData, 0, buffer, index, locationData.size)
        index += locationData.size

        writeControlFrame(buffer, index)
        return buffer
    }

    /**
     * 1 tag byte, a short length of 34, then a 34-byte payload: three shorts (6), two ints (8),
     * six shorts (12) and four PWM shorts (8).
     */
    private fun writeControlFrame(buffer: ByteArray, offset: Int) {
        var index = offset
        buffer[index++] = 3
        ByteUtils.writeShort(34, buffer, index)
        index += 2
        // Scaled by 100 to keep two decimals: 12.34 becomes 1234. Values beyond ±327.67 wrap.
        ByteUtils.writeShort((highFreqData.controlPitch * 100).toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.errorStatus.code.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.phoneAngle.toShort(), buffer, index)
        index += 2
        // Scaled by 1e7: 116.3 becomes 1163000000, and even 180 (1.8e9) fits in an Int.
        ByteUtils.writeInt((highFreqData.phoneLng * 10000000).toInt(), buffer, index)
        index += 4
        ByteUtils.writeInt((highFreqData.phoneLat * 10000000).toInt(), buffer, index)
        index += 4
        ByteUtils.writeShort(highFreqData.leftRockerUpDown.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.leftRockerLeftRight.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.rightRockerUpDown.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.rightRockerLeftRight.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.leftWheel.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.rightWheel.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.pwm1.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.pwm2.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.pwm3.toShort(), buffer, index)
        index += 2
        ByteUtils.writeShort(highFreqData.pwm4.toShort(), buffer, index)
    }

    /**
     * The start time is passed as a decimal string, which the resume path later parses back with
     * toLong. A zero or negative time stops the recorder.
     */
    private fun saveStartTime(recordStartTime: Long) {
        if (recordStartTime > 0) {
            FlightReplayRecorder.getInstance().start(recordStartTime.toString())
        } else {
            FlightReplayRecorder.getInstance().stop()
        }
    }

    /**
     * Example: if the last flush was at 10000, a call at 14000 is skipped and one at 15000 saves.
     * force bypasses the wait.
     */
    fun flushHeader(force: Boolean = false) {
        val header = flightHeader ?: return
        val currentTime = System.currentTimeMillis()
        // 5秒刷盘一次
        if (force || currentTime - lastFlushTime >= 5000L) {
            FlightHeaderRepo.saveHeader(header)
            lastFlushTime = currentTime
        }
    }

    override fun onConnectStateChanged(state: ConnectState) {
        LogUtil.infoWithTag(TAG,"connect state : $state")
        connectState = state
        // DISCONNECT: the lost marker is enqueued before saveStartTime stops the recorder.
        when (state) {
            ConnectState.DISCONNECT -> {
                handler?.sendEmptyMessage(1003)

                fpvData = null
                flushHeader(true)
                resetState()
                FlightReplayRecorder.getInstance().enqueueData(FlightLostData(0).createBytes())

                recordStartTime = 0L
                saveStartTime(recordStartTime)
            }

            ConnectState.RC_CONNECT -> {
                // startDataJob must run before resetState, because resetState clears the
                // flightStarted flag it checks.
                startDataJob()
                resetState()

                handler?.sendEmptyMessage(1004)
            }

            ConnectState.FLIGHT_CONNECT -> {
                // Clearing the header makes the next unlocked record create or resume one. Any
                // running lost-data job is cancelled.
                flightHeader = null
                cancelDataJob()
                updateFlightSn()
            }

            else -> {}
        }
    }

    /**
     * fpvData, remoteState, rcStatus, rcMode and the header survive a reset.
     */
    private fun resetState() {
        flightStarted = false
        gpsState = null
        lastFlightStatus = null
        cameraInfo = null
        flightInfo = null
        this.aiParam = ExecuteAIParam()
    }

    override fun onDataReceived(data: BasePacket) {
        when (data) {
            is GpsEvent -> gpsState?.apply {
                homeLat = data.lat
                homeLng = data.lng
                isSyncHomePoint = true
            }
        }
    }

    override fun onReceiveDataFromFlight(healthType: Short, bean: Any) {
        // 加入异步任务队列
        if (bean is FlightLog) {
            // Log packets go to the log thread. Every other type is handled on the calling thread.
            postMessage(bean)
        } else if (bean is DroneState) {
            val lastFlightStatus = this.lastFlightStatus
            // 从解锁变为上锁时, 刷盘
            if (lastFlightStatus != null && lastFlightStatus.isUnlocked() && !bean.isUnlocked()) {
                flushHeader(true)

                this.gpsState = null
                this.flightHeader = null
            }
            // A clone is stored so that later changes to the received object do not alter the
            // previous-state comparison.
            this.lastFlightStatus = bean.clone()
            this.flightStarted = bean.cell1Fault()
            this.inFlight = bean.isUnlocked()
            // Any locked state ends the recording, and recordFlightStatus then drops the frame.
            if (!inFlight) {
                stopRecording()
            }

            recordFlightStatus(bean)
        } else if (bean is FlightRevRecord) {
            // Records are ignored unless the flight link is connected. Out-of-range records are
            // dropped before any header work.
            if (isFlightConnected()) {
                if (!bean.isValidRange()) {
                    LogUtil.infoWithTag(TAG,"flight record data is invalid")
                    return
                }

                handleFlightRecord(bean)
                recordMidFreq(bean)
            }
        } else if (bean is FlightRevHomePoint) {
            this.gpsState = bean
        } else if (bean is BatteryPacket) {
            recordLowFreq(bean)
        } else if (bean is FlightRevGps) {
            this.flightInfo = bean
        } else if (bean is GimbalState) {
            this.rcMode = bean.rcMode
            this.rcStatus = bean.rcStatus
        } else if (bean is RemoteState) {
            this.remoteState = bean
        }
    }

    override fun onReceiveDataFromFPV(healthType: Short, bean: Any) {
        if (bean is FpvDataMessage || bean is Fpv2Record) {
            postMessage(bean)
        } else if (bean is FpvRevConnectState) {
            this.fpvData = bean
        }
    }

    /**
     * The FPV writer is created on the first message whatever the connection state.
     */
    private fun handleFpvLog(logData: Any) {
        if (fpvLogCache != null) {
            fpvLogCache!!.write(logData)
        } else {
            fpvLogCache = FpvLogWriter()
            fpvLogCache!!.write(logData)
        }
    }

    /**
     * The first log after connecting creates the writer, drains the buffered frames in arrival
     * order, and then writes the current log.
     */
    private fun handleFlightLog(log: FlightLog) {
        if (isFlightConnected()) {
            if (flightLogCache != null) {
                flightLogCache!!.writeRecord(log)
                return
            }

            flightLogCache = FlightLogWriter()
            if (pendingFlightLogs.isNotEmpty()) {
                for (data in pendingFlightLogs) {
                    flightLogCache?.appendFrame(data)
                }
                pendingFlightLogs.clear()
            }

            flightLogCache?.writeRecord(log)
        } else {
            // While disconnected, only the payload is kept. Logs with a null payload are dropped.
            val data = log.payload ?: return
            pendingFlightLogs.add(data)
        }
    }

    /**
     * While disconnected, only LINUX and GIMBAL payloads are buffered and other sources are
     * dropped. On replay, all Linux frames go before all gimbal frames, so the order between the
     * two sources is not kept.
     */
    private fun handleCameraLog(log: CameraLog) {
        if (isFlightConnected().not()) {
            if (CameraSource.LINUX == log.source) {
                val data = log.payload ?: return
                pendingLinuxLogs.add(data)
            }


            if (CameraSource.GIMBAL == log.source) {
                val data = log.payload ?: return
                pendingGimbalLogs.add(data)
            }

            return
        }

        if (cameraLogCache != null) {
            cameraLogCache!!.writeRecord(log)
            return
        }

        cameraLogCache = CameraLogCache()
        if (pendingLinuxLogs.isNotEmpty()) {
            for (data in pendingLinuxLogs) {
                cameraLogCache?.appendLinuxFrame(data)
            }
            pendingLinuxLogs.clear()
        }

        if (pendingGimbalLogs.isNotEmpty()) {
            for (data in pendingGimbalLogs) {
                cameraLogCache?.appendGimbalFrame(data)
            }
            pendingGimbalLogs.clear()
        }

        cameraLogCache?.writeRecord(log)
    }

    override fun onReceiveDataFromCamera(healthType: Short, isSplit: Boolean, data: Any) {
        // Code -55 carries a camera log, which is copied because it is processed later on the log
        // thread. Code -64 is the heartbeat, and 104 carries the AI parameters.
        if (healthType == (-55).toShort() && data is CameraLog) {
            postMessage(copyCameraLog(data))
            return
        }

        if (healthType == (-64).toShort() && data is CamRevHeartbeatNotify) {
            cameraInfo = data
        }

        if (healthType == 104.toShort()) {
            if (data is CameraParamEvent) {
                this.aiParam = data.aiParam
            }
        }
    }

    /**
     * The payload array is duplicated with copyOf, so the queued log does not share the caller's
     * buffer.
     */
    private fun copyCameraLog(original: CameraLog): CameraLog {
        return CameraLog().apply {
            setSequence(original.sequence)
            setCommandId(original.commandId)
            setSource(original.source)
            setTarget(original.target)
            setPayload(original.payload?.copyOf())
        }
    }

    /**
     * These accessors read the writer fields directly and return "" when no session is open.
     */
    val cameraSn get() = cameraLogCache?.getCameraSn() ?: ""
    val cameraLogPath get() = cameraLogCache?.getLogPath() ?: ""
    val flightLogPath get() = flightLogCache?.getFileName() ?: ""
    val fpvLogPath get() = fpvLogCache?.getBinFileName() ?: ""
    val fpvCachePath get() = fpvLogCache?.getTxtFileName() ?: ""

    override fun onHeadingChanged(bearing: Float) {
        this.gpsHeading = bearing
    }

    /**
     * Only the position is kept. Heading comes from onHeadingChanged instead.
     */
    override fun onLocationChanged(latitude: Double, longitude: Double, bearing: Float) {
        phoneLocation = CommonLatLng(latitude, longitude)
    }

    private const val TAG = "FirmLogRecorder"
}
