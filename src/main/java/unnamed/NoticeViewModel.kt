/*
 * Collects drone notices, hands them out one at a time as toasts while no alarm sound is playing,
 * and mirrors flight telemetry into LiveData fields. addNotice puts each notice in pendingNotices
 * and, through addNoticeIfAbsent, may queue it in waitingNotices for noticeHandler, which runs on
 * the main looper and posts queued notices to toastLiveData. noticeHistory and displayNotices keep
 * the newest notice first for the UI, and updateNotice and removeNotice change them. Telemetry
 * from onReceiveDataFromFlight is applied only while connectState is FLIGHT_CONNECT, and
 * setConnectState clears it for any other state. resetAndStop drops pending handler messages,
 * every collection and the media player together.
 */
package unnamed

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlenix.log.LogUtil
import com.torrelin.atom.activitys.KernelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

class NoticeViewModel : ViewModel(), FlightDataListener {

    companion object {
        /**
         * The only message code noticeHandler acts on; any other what value reaches the else
         * branch and is ignored.
         */
        private const val MSG_PLAY_ALARM = 2
    }

    /**
     * Every active notice, including level -1 ones that never reach the history. updateNotice and
     * hasErrorCode match entries by errorCode identity, while hasAirMove and removeNotice match by
     * DroneNoticeBean equality.
     */
    val pendingNotices: ConcurrentLinkedQueue<DroneNoticeBean> =
        ConcurrentLinkedQueue<DroneNoticeBean>()

    val noticeHistory = ArrayList<DroneNoticeBean>()

    /**
     * addNotice stores clones here, not the passed beans. For that reason updateNotice and
     * removeNotice find entries by equality, not by reference.
     */
    val displayNotices = ArrayList<DroneNoticeBean>()

    // Codes left out when looking for the smallest fault code
    private val ignoredErrorCodes = setOf(
        DroneError.ERROR_53201,
        DroneError.ERROR_93102,
        DroneError.ERROR_93103,
        DroneError.ERROR_93104,
        DroneError.ERROR_93105,
        DroneError.ERROR_93106,

        DroneError.ERROR_93108,
        DroneError.ERROR_93109,
        DroneError.ERROR_64402,
        DroneError.ERROR_64403,
        DroneError.ERROR_64404
    )


    // Notices waiting for their alarm to be played
    val waitingNotices: ConcurrentLinkedQueue<DroneNoticeBean> =
        ConcurrentLinkedQueue<DroneNoticeBean>()

    /**
     * Holds the last notice that addNotice put in the history. clearAll sets it back to null, so
     * observers must accept null.
     */
    val noticeAddedLiveData = MutableLiveData<DroneNoticeBean?>()

    val noticeUpdatedLiveData = MutableLiveData<DroneNoticeBean?>()

    /**
     * Receives each notice that noticeHandler hands out; this class never sets it to null.
     */
    val toastLiveData = MutableLiveData<DroneNoticeBean>()

    val counterLiveData: MutableLiveData<Int> = MutableLiveData<Int>(0)


    val selectedNoticeLiveData = MutableLiveData<DroneNoticeBean?>()

    /**
     * The last DroneState applied by onReceiveDataFromFlight; resetData sets it back to null.
     */
    private var flightInfo: DroneState? = null


    /**
     * Null until first written. addNotice sets it to true, removeNotice sets it from
     * pendingNotices after a removal, and clearAll sets it to false.
     */
    val hasNoticesLiveData = MutableLiveData<Boolean?>()

    /**
     * Each field below gets one value derived from the latest DroneState in
     * onReceiveDataFromFlight and is set to null in resetData. Several names do not match the
     * getter that feeds them (altitudeValue gets isGpsLinkError, for example), so check the
     * mapping there before relying on a name.
     */
    val isFlight = DistinctLiveData<Any?>()
    val flightSpeedValue = DistinctLiveData<Any?>()
    val altitudeValue = DistinctLiveData<Any?>()
    val batteryValue = DistinctLiveData<Any?>()
    val signalValue = DistinctLiveData<Any?>()
    val gpsValue = DistinctLiveData<Any?>()
    val attitudeValue = DistinctLiveData<Any?>()
    val temperatureValue = DistinctLiveData<Any?>()
    val voltageValue = DistinctLiveData<Any?>()
    val rcValue = DistinctLiveData<Any?>()
    val imuValue = DistinctLiveData<Any?>()
    val compassValue = DistinctLiveData<Any?>()
    val motorValue = DistinctLiveData<Any?>()
    val pressureValue = DistinctLiveData<Any?>()
    val distanceValue = DistinctLiveData<Any?>()
    val timeValue = DistinctLiveData<Any?>()
    val modeValue = DistinctLiveData<Any?>()
    val heightValue = DistinctLiveData<Any?>()
    val pitchValue = DistinctLiveData<Any?>()
    val rollValue = DistinctLiveData<Any?>()
    val yawValue = DistinctLiveData<Any?>()
    val velocityValue = DistinctLiveData<Any?>()
    val latitudeValue = DistinctLiveData<Any?>()
    val longitudeValue = DistinctLiveData<Any?>()
    val satelliteValue = DistinctLiveData<Any?>()
    val homeDistanceValue = DistinctLiveData<Any?>()
    val windValue = DistinctLiveData<Any?>()
    val currentValue = DistinctLiveData<Any?>()
    val hoverValue = DistinctLiveData<Any?>()
    val landingValue = DistinctLiveData<Any?>()
    val takeoffValue = DistinctLiveData<Any?>()
    val warningFlagValue = DistinctLiveData<Any?>()
    val lowPowerValue = DistinctLiveData<Any?>()
    val failsafeValue = DistinctLiveData<Any?>()
    val geofenceValue = DistinctLiveData<Any?>()
    val obstacleValue = DistinctLiveData<Any?>()
    val logValue = DistinctLiveData<Any?>()
    val recordValue = DistinctLiveData<Any?>()
    val photoValue = DistinctLiveData<Any?>()
    val videoValue = DistinctLiveData<Any?>()
    val trackValue = DistinctLiveData<Any?>()
    val followValue = DistinctLiveData<Any?>()
    val calibrationValue = DistinctLiveData<Any?>()
    val sensorValue = DistinctLiveData<Any?>()
    val remoteValue = DistinctLiveData<Any?>()
    val firmwareValue = DistinctLiveData<Any?>()
    /**
     * Unlike the fields around it, this one is a plain MutableLiveData, not a DistinctLiveData.
     */
    val errorLiveData = MutableLiveData<Any?>()
    val systemValue = DistinctLiveData<Any?>()
    val statusValue = DistinctLiveData<Any?>()

    /**
     * Called from setConnectState for every state other than FLIGHT_CONNECT. It writes
     * LiveData.value, which must happen on the main thread.
     */
    private fun resetData() {
        isFlight.value = null
        flightSpeedValue.value = null
        altitudeValue.value = null
        batteryValue.value = null
        signalValue.value = null
        gpsValue.value = null
        attitudeValue.value = null
        temperatureValue.value = null
        voltageValue.value = null
        rcValue.value = null
        imuValue.value = null
        compassValue.value = null
        motorValue.value = null
        pressureValue.value = null
        distanceValue.value = null
        timeValue.value = null
        modeValue.value = null
        heightValue.value = null
        pitchValue.value = null
        rollValue.value = null
        yawValue.value = null
        velocityValue.value = null
        latitudeValue.value = null
        longitudeValue.value = null
        satelliteValue.value = null
        homeDistanceValue.value = null
        windValue.value = null
        currentValue.value = null
        hoverValue.value = null
        landingValue.value = null
        takeoffValue.value = null
        warningFlagValue.value = null
        lowPowerValue.value = null
        failsafeValue.value = null
        geofenceValue.value = null
        obstacleValue.value = null
        logValue.value = null
        recordValue.value = null
        photoValue.value = null
        videoValue.value = null
        trackValue.value = null
        followValue.value = null
        calibrationValue.value = null
        remoteValue.value = null
        sensorValue.value = null
        firmwareValue.value = null
        errorLiveData.value = null
        systemValue.value = null
        statusValue.value = null
        flightInfo = null
    }

    // Hands waiting notices out one at a time while no alarm is playing
    val noticeHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Each MSG_PLAY_ALARM hands out at most one notice. An empty queue clears further messages
        // and stops the alarm. A playing sound makes the message do nothing, and nothing
        // reschedules it here. Otherwise, if the alarm is enabled or a KernelActivity is in front,
        // it polls a notice, which either goes to toastLiveData or is skipped as already complete
        // with a retry after 200 ms. If neither condition holds, the queue is left as it is and
        // the check runs again in 200 ms.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PLAY_ALARM -> {
                    // stopAlarm(true) also clears alarmPath, so isPlaying reports false until a
                    // new path is set.
                    if (this@NoticeViewModel.waitingNotices.isEmpty()) {
                        removeMessages(MSG_PLAY_ALARM)
                        this@NoticeViewModel.stopAlarm(true)
                        return
                    }
                    if (!this@NoticeViewModel.isPlaying()) {
                        if (FeatureFlags.isAlarmEnabled() || ActivityProvider.currentActivity() is KernelActivity) {
                            val notice = this@NoticeViewModel.waitingNotices.poll()
                            if (notice != null) {
                                // poll has already taken this notice off the head; remove then
                                // drops one more equal entry if the queue still holds one.
                                if (notice.isPlayComplete) {
                                    this@NoticeViewModel.waitingNotices.remove(notice)
                                    sendEmptyMessageDelayed(MSG_PLAY_ALARM, 200)
                                } else {
                                    // No follow-up message is scheduled after a toast. The next
                                    // notice is handed out only when another MSG_PLAY_ALARM
                                    // arrives, for example from addNoticeIfAbsent.
                                    this@NoticeViewModel.toastLiveData.value = notice
                                }
                            }
                        } else {
                            sendEmptyMessageDelayed(MSG_PLAY_ALARM, 200)
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    @Synchronized
    fun updateNotice(noticeBean: DroneNoticeBean): Int {
        // Only the pending copy gets the new param values. In the two lists below, the passed bean
        // replaces the old entry whole.
        val notice = pendingNotices.firstOrNull { it.errorCode === noticeBean.errorCode }
        notice
            ?.apply {
                param1 = noticeBean.param1
                param2 = noticeBean.param2
                param3 = noticeBean.param3
            }
        val index1 = noticeHistory.indexOf(noticeBean)
        val index = displayNotices.indexOf(noticeBean)
        // Replaces only when the notice is in both lists. Example: history index 0 and display
        // index 2 replace both entries and return 2. If either list lacks it, nothing changes and
        // -1 is returned. The display list then holds the passed bean itself, not a clone as
        // addNotice stores.
        if (index1 >= 0 && index >= 0) {
            noticeHistory[index1] = noticeBean
            displayNotices[index] = noticeBean
            noticeUpdatedLiveData.value = noticeBean
            return index
        }
        return -1
    }

    fun hasAirMove(): Boolean {
        // Builds a fresh bean, so the result depends on DroneNoticeBean equality matching on the
        // error code.
        return pendingNotices.contains(DroneNoticeBean(DroneError.ERROR_AIR_MOVE))
    }

    @Synchronized
    fun addNoticeIfAbsent(noticeBean: DroneNoticeBean) {
        // Notices whose error code has no alarm sound are never queued for toast hand-out.
        val errorNotice = noticeBean.errorCode.alarmSound
        if (errorNotice == null || waitingNotices.contains(noticeBean)) {
            return
        }
        // A pending notice that shares the same alarm sound blocks queuing. addNotice calls this
        // before it offers the notice to pendingNotices; in the other order the notice would
        // always find itself and never be queued.
        val existing =
            pendingNotices.firstOrNull { it.errorCode.alarmSound == errorNotice }
        if (existing == null) {
            waitingNotices.offer(noticeBean)
            // While a sound is playing no message is sent, and the notice stays queued until a
            // later MSG_PLAY_ALARM.
            if (!isPlaying()) {
                noticeHandler.sendEmptyMessageDelayed(MSG_PLAY_ALARM, 0)
            }
        }
    }

    @Synchronized
    fun addNotice(noticeBean: DroneNoticeBean) {
        addNoticeIfAbsent(noticeBean)
        // Offered without a duplicate check, so pendingNotices can hold several equal notices.
        pendingNotices.offer(noticeBean)
        hasNoticesLiveData.value = true
        // Level -1 notices stay pending and may be toasted, but they never reach the history, the
        // display list or noticeAddedLiveData.
        if (noticeBean.errorCode.level == -1) {
            return
        }
        // If an equal notice is already in the history, nothing here changes. Otherwise the notice
        // goes to the front of both lists, and an equal display entry is replaced by a fresh clone
        // at index 0.
        if (!noticeHistory.contains(noticeBean)) {
            noticeHistory.add(0, noticeBean)
            if (!displayNotices.contains(noticeBean)) {
                displayNotices.add(0, noticeBean.clone())
            } else {
                displayNotices.remove(noticeBean)
                displayNotices.add(0, noticeBean.clone())
            }
            noticeAddedLiveData.value = noticeBean
        }
    }

    /**
     * Leaves handler messages and the media player as they are; resetAndStop also handles those.
     */
    fun clearAll() {
        pendingNotices.clear()
        noticeHistory.clear()
        displayNotices.clear()
        waitingNotices.clear()
        noticeAddedLiveData.value = null
        noticeUpdatedLiveData.value = null
        hasNoticesLiveData.value = false
    }

    fun hasErrorCode(errorCode: DroneError): Boolean {
        // Compares the DroneError by reference, the same way updateNotice does.
        return pendingNotices.any { it.errorCode === errorCode }
    }

    private var connectState: ConnectState = ConnectState.DISCONNECT

    /**
     * Not assigned in this class; stopAlarm detaches and releases it.
     */
    var mediaPlayer: MediaPlayer? = null

    /**
     * isPlaying consults the player only while this is non-null. stopAlarm(true) clears it.
     */
    var alarmPath: String? = null

    @Synchronized
    fun isPlaying(): Boolean {
        var playing = false
        if (alarmPath != null) {
            playing = runCatching{
                mediaPlayer?.isPlaying==true
            }.getOrDefault(false)
        }
        return playing
    }

    /**
     * The type argument is not used. The work moves to the main dispatcher because LiveData.value
     * must be set on the main thread, and connectState is checked there when the coroutine runs,
     * not when the data arrives. Beans that are not a DroneState are ignored.
     */
    override fun onReceiveDataFromFlight(type: Short, bean: Any) {
        viewModelScope.launch(Dispatchers.Main) {
            if (bean is DroneState) {
                if (this@NoticeViewModel.connectState != ConnectState.FLIGHT_CONNECT) {
                    return@launch
                }

                isFlight.value = bean.isFlying
                flightSpeedValue.value = bean.isFlightSpeedWarning()
                altitudeValue.value = bean.isGpsLinkError()
                batteryValue.value = bean.batteryState()
                signalValue.value = bean.isSignalWarning()
                gpsValue.value = bean.isGpsWarning()
                attitudeValue.value = bean.isAttitudeWarning()
                temperatureValue.value = bean.isTemperatureWarning()
                voltageValue.value = bean.isVoltageWarning()
                rcValue.value = bean.isRcWarning()
                imuValue.value = bean.isImuWarning()
                compassValue.value = bean.isMpuError()
                motorValue.value = bean.isMotorWarning()
                pressureValue.value = bean.isBatteryVoltageDiff()
                distanceValue.value = bean.isBatteryCapacityJump()
                timeValue.value = bean.isTimeWarning()
                modeValue.value = bean.isBatteryLow7()
                heightValue.value = bean.isBatteryCapacityFault()
                pitchValue.value = bean.isPitchWarning()
                rollValue.value = bean.isCell1Fault()
                yawValue.value = bean.isCell2Fault()
                velocityValue.value = bean.isVelocityWarning()
                latitudeValue.value = bean.isLatitudeWarning()
                longitudeValue.value = bean.isLongitudeWarning()
                satelliteValue.value = bean.isSatelliteWarning()
                homeDistanceValue.value = bean.isHomeDistanceWarning()
                windValue.value = bean.isWindWarning()
                currentValue.value = bean.isCurrentWarning()
                hoverValue.value = bean.isBatteryLowTemp()
                landingValue.value = bean.isLandingWarning()
                takeoffValue.value = bean.isTakeoffWarning()
                warningFlagValue.value = bean.isWarningFlagSet()
                lowPowerValue.value = bean.isLowPower()
                failsafeValue.value = bean.isImuPreparing()
                geofenceValue.value = bean.isGimbalNotReady()
                obstacleValue.value = bean.isObstacleWarning()
                logValue.value = bean.isLogWarning()
                // These four lines split the two alerts by alternate mode. Example: primary alert
                // with alternate mode set makes only videoValue true, and without it only
                // recordValue.
                recordValue.value = bean.isPrimaryAlert() && !bean.isAlternateMode()
                photoValue.value = bean.isSecondaryAlert() && !bean.isAlternateMode()
                videoValue.value = bean.isPrimaryAlert() && bean.isAlternateMode()
                trackValue.value = bean.isSecondaryAlert() && bean.isAlternateMode()
                followValue.value = bean.isFollowWarning()
                calibrationValue.value = bean.isCalibrationRequired()
                sensorValue.value = bean.is4gTakeoffBlocked()
                remoteValue.value = bean.remoteState()
                firmwareValue.value = bean.isBatteryInstallFault()
                errorLiveData.value = bean.hasError()
                systemValue.value = bean.isSystemWarning()
                statusValue.value = bean.isStatusWarning()
                flightInfo = bean
            }
        }
    }

    @Synchronized
    fun removeNotice(noticeBean: DroneNoticeBean) {
        if (pendingNotices.contains(noticeBean)) {
            pendingNotices.remove(noticeBean)
            hasNoticesLiveData.value = pendingNotices.isNotEmpty()
        }
        if (noticeHistory.contains(noticeBean)) {
            noticeHistory.remove(noticeBean)
        }
        if (waitingNotices.contains(noticeBean)) {
            waitingNotices.remove(noticeBean)
        }
    }

    @Synchronized
    fun stopAlarm(resetPath: Boolean) {
        // The player is detached before it is stopped, so isPlaying reports false even if stop or
        // release throws. A failed stop is logged and release is still attempted. With resetPath
        // false, alarmPath is kept.
        val player = mediaPlayer
        mediaPlayer = null
        if (resetPath) {
            alarmPath = null
        }
        if (player != null) {
            try {
                runCatching { player.stop() }
                    .exceptionOrNull()
                    ?.let { exception ->
                        LogUtil.error("stop warning media player failed: " + exception.message)
                    }
                player.release()
            } catch (e: Exception) {
                LogUtil.error("告警媒体播放器释放失败:" + e.message)
            }
        }
    }

    // Smallest positive code among the displayed notices, skipping the ignored codes
    fun getErrorCodeDuration(): Long {
        // Zero means no displayed notice qualified. Example: displayed codes 300, 0 and 120 skip
        // the 0, take 300 and then 120, and return 120.
        var result = 0L
        for (errorNotice in this.displayNotices) {
            if (!this.ignoredErrorCodes.contains(errorNotice.errorCode) && errorNotice.errorCode.code > 0 && (result == 0L || errorNotice.errorCode.code < result)) {
                result = errorNotice.errorCode.code.toLong()
            }
        }
        LogUtil.error("hasErrorCodeFault errorCode: $result")
        return result
    }

    fun setConnectState(connectState: ConnectState) {
        this.connectState = connectState
        // Switching to FLIGHT_CONNECT restores nothing; the fields fill again from the next
        // DroneState. The reset writes LiveData directly, so call this on the main thread.
        if (connectState != ConnectState.FLIGHT_CONNECT) {
            resetData()
        }
    }

    fun resetAndStop() {
        // Removing messages first keeps a queued MSG_PLAY_ALARM from handing out a notice after
        // the queues are cleared.
        noticeHandler.removeCallbacksAndMessages(null)
        clearAll()
        stopAlarm(true)
    }
}
