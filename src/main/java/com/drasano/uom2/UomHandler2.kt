/*
 * Collects flight data from supported drone models while they fly and reports it to the UOM
 * service. Failed reports are cached in the LitePal database and retried. It also builds Shenzhen
 * records, which are only cached and then uploaded in batches. init registers for flight data,
 * observes the sortie number and starts a worker thread; that thread loads and prunes the cache,
 * then once per second reports uomState and runs saveTaskOnce. Upload callbacks and each pass
 * write the shared uomState, and deInit stops the loop and unregisters.
 */
package com.drasano.uom2

import androidx.lifecycle.Observer
import com.zenlenix.log.LogUtil
import com.drasano.uom.bean.SqUploadBody
import com.drasano.uom.bean.UomRecord
import com.drasano.uom.bean.UomUploadState
import com.drasano.uom.enums.UomState
import com.drasano.uom.listeners.OnUomUploadListener
import com.drasano.uom.utils.HttpRequest
import com.drasano.uom2.bean.UomUploadBody2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal
import unnamed.FeatureFlags
import unnamed.DeviceState
import unnamed.DistinctLiveData
import unnamed.DeviceModel
import unnamed.FlightDataListener
import unnamed.FlightMode
import unnamed.FlightRevRecord
import unnamed.KeyCommandSender
import unnamed.NetworkUtil
import unnamed.ParamHolder
import unnamed.PreferenceStore
import unnamed.TimeUtil
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

class UomHandler2 : FlightDataListener {
    /**
     * Sortie number set on the main thread by onReceiveDataFromFlight; each value it emits reaches
     * sortiesListener.
     */
    private val sorties = DistinctLiveData<Int>()
    /**
     * Condition of the worker loop started by init; deInit clears it, but the sleeping thread
     * still finishes its current iteration.
     */
    private val isRunning = AtomicBoolean(false)

    /** UOM数据库数据 **/
    internal var uomSqlList: ConcurrentLinkedQueue<UomUploadBody2>? = null

    /** 深圳UOM数据库数据 **/
    private var sqSqlList: CopyOnWriteArrayList<SqUploadBody>? = null

    /**
     * Takeoff time in milliseconds for the current sortie; computed once by takeShenQiongRoute and
     * reset to null whenever sorties emits.
     */
    private var lastTakeOffTime: Long? = null

    /**
     * UOM状态变更回调
     */
    var uomStateListener: ((UomState) -> Unit)? = null

    /**
     * Invoked on the main thread with the sortie number and internet availability for each
     * FlightRevRecord that arrives while a supported model is flying.
     */
    var uomUploadStateListener: ((UomUploadState) -> Unit)? = null

    /**
     * Latest upload outcome; set at the start of each pass and overwritten later by upload
     * callbacks, then read by the next loop iteration.
     */
    internal var uomState = UomState.NORMAL_NETWORK_AVAILABLE

    /**
     * In-memory history for the current sortie, so takeRecordRoute only adds a record when the
     * state name differs from the last one; cleared on each sorties value.
     */
    private val sortiesRecords: ArrayList<UomRecord> = arrayListOf()

    /**
     * The record is saved only when takeRecordRoute returned one, but the listener is notified
     * every time, so the loop reports the state each second even when it is unchanged.
     */
    private fun callbackUomState(uomState: UomState) {
        val uomRecord = takeRecordRoute(uomState)
        uomRecord?.save()
        CoroutineScope(Dispatchers.Main).launch {
            uomStateListener?.invoke(uomState)
        }
    }

    /**
     * Cached preference value; stays null until isUploadOnDebug first reads it in a debug build.
     */
    private var isDebugUpload: Boolean? = null

    /**
     * Starts a new sortie by dropping the takeoff time and state history, then runs one extra pass
     * on IO; saveTaskOnce is synchronized, so this pass cannot overlap the loop's pass.
     */
    private val sortiesListener = Observer<Int> { value ->
        if (value != null) {
            lastTakeOffTime = null
            sortiesRecords.clear()
            CoroutineScope(Dispatchers.IO).launch {
                saveTaskOnce()
            }
        }
    }

    fun deInit() {
        KeyCommandSender.getInstance().removeListener(this)
        isRunning.set(false)
        sorties.removeObserver(sortiesListener)
    }

    /**
     * Returns null whenever nothing was added: unsupported model, not flying, same state as the
     * last record, invalid flight record or drone state, or any thrown error. For example, states
     * NORMAL, NORMAL, NO_NETWORK in a row yield two records.
     */
    private fun takeRecordRoute(uomState: UomState): UomRecord? {
        var uomRecord: UomRecord? = null
        try {
            if (isFlightTypeSupport() && isFlying() && (sortiesRecords.isEmpty() || sortiesRecords.last().uomStateEnumName != uomState.name)) {
                val flightRecord = ParamHolder.flightRecord ?: return uomRecord
                if (!flightRecord.isValid()) {
                    return uomRecord
                }
                val droneState = ParamHolder.droneState ?: return uomRecord
                if (!droneState.isValid()) {
                    return uomRecord
                }
                uomRecord = UomRecord(uomState.name, System.currentTimeMillis(), flightRecord.sorties)
                sortiesRecords += uomRecord
            }
        } catch (_: Throwable) {

        }
        return uomRecord
    }

    /**
     * All five sources must be present and valid; any exception yields null so the worker loop
     * keeps running.
     */
    private fun takeFlightRoute(): UomUploadBody2? {
        try {
            if (isFlightTypeSupport() && isFlying()
                && ParamHolder.droneState?.isValid() == true
                && ParamHolder.gpsData?.isValid() == true
                && ParamHolder.flightRecord?.isValid() == true
                && DeviceState.getFlightParams()?.isValid() == true
            ) {
                val martDataModel = ATUOMRIDDataModel.fromCurrentFlight()
                return martDataModel?.getUomUploadBody()
            }
        } catch (_: Throwable) {
        }
        return null
    }

    /**
     * 获取深圳须知须报数据
     */
    private fun takeShenQiongRoute(): SqUploadBody? {
        try {
            // Shenzhen records are only produced in release builds.
            if (!FeatureFlags.isDebugBuild()) {
                if (isFlightTypeSupport() && isFlying() && FeatureFlags.currentLocation.isInShenzhenCity() && FeatureFlags.currentLocation.isValid()
                    && ParamHolder.droneState?.isValid() == true
                    && ParamHolder.gpsData?.isValid() == true
                    && ParamHolder.gpsData?.hasValidLocation() == true
                    && ParamHolder.flightRecord?.isValid() == true
                    && DeviceState.getFlightParams()?.isValid() == true
                    && ParamHolder.droneState?.flightMode == FlightMode.MODE_GPS
                ) {
                    // Set once per sortie, so every record of a sortie carries the same takeoff
                    // time; e.g. at 1,000,000 s with 120 s flown it becomes 999,880,000 ms, and
                    // the milliseconds of the current time are dropped.
                    if (lastTakeOffTime == null) {
                        // 起飞时间戳 = 当前时间戳秒级 - 单次飞行时长秒级
                        lastTakeOffTime = (System.currentTimeMillis() / 1000 - ParamHolder.flightRecord!!.singleFlightDuration) * 1000
                    }
                    // The altitude is divided by 100 and the horizontal speed is truncated to Int
                    // before they are stored.
                    return SqUploadBody(
                        DeviceState.getFlightParams()!!.flightSn,
                        ParamHolder.flightRecord!!.sorties,
                        lastTakeOffTime!!,
                        System.currentTimeMillis(),
                        FeatureFlags.currentLocation.lat,
                        FeatureFlags.currentLocation.lng,
                        ParamHolder.gpsData!!.lat,
                        ParamHolder.gpsData!!.lng,
                        (ParamHolder.gpsData!!.altitude / 100),
                        ParamHolder.gpsData!!.horizontalSpeed.toInt(),
                        ParamHolder.gpsData!!.directToNorth,
                        DeviceState.getFlightParams()!!.flightType.name,
                    )
                }
            }
        } catch (_: Throwable) {

        }
        return null
    }

    /**
     * Rows older than 91 days are only left out of the in-memory lists, so they are never
     * uploaded, while UomRecord rows older than 3 days are deleted from the database.
     */
    fun findAllAndDeleteOldData() {
        uomSqlList = ConcurrentLinkedQueue(ArrayList(LitePal.findAll(UomUploadBody2::class.java)))
        val uomTime = TimeUtil.daysAgoMillis(91)
        uomSqlList?.removeAll { item ->
            item.timeMillings < uomTime
        }
        sqSqlList = CopyOnWriteArrayList(LitePal.findAll(SqUploadBody::class.java))
        // 清理无用缓存
        val sqTime = TimeUtil.daysAgoMillis(91)
        sqSqlList?.removeAll { item ->
            item.currentTime < sqTime
        }
        val recordTime = TimeUtil.daysAgoMillis(3)
        ArrayList(LitePal.findAll(UomRecord::class.java)).forEach { item ->
            if (item.uomStateChangedTime < recordTime) {
                item.delete()
            }
        }
    }

    /**
     * observeForever must run on the main thread, hence the launch. Until the worker has loaded
     * the cache, both lists are null, so a pass triggered earlier by sortiesListener neither
     * uploads nor queues.
     */
    fun init() {
        KeyCommandSender.getInstance().addListener(this)
        CoroutineScope(Dispatchers.Main).launch {
            sorties.observeForever(sortiesListener)
        }
        thread {
            isRunning.set(true)
            findAllAndDeleteOldData()
            // Each iteration sleeps one second, reports the state left by earlier callbacks, and
            // then runs a pass.
            while (isRunning.get()) {
                Thread.sleep(1000)
                callbackUomState(uomState)
                saveTaskOnce()
            }
        }
    }

    /**
     * In factory mode, saveTaskOnce skips both uploading and collection.
     */
    fun isFactoryMode(): Boolean {
        return DeviceState.getSessionFailedEvent()?.isFactory() == true
    }

    fun isFlightTypeSupport(): Boolean {
        return DeviceState.getFlightParams()?.flightType?.let { flightType ->
            isFlightTypeSupport(flightType)
        } ?: false
    }

    /**
     * Only these three models are treated as supported; every other model gets no records and no
     * uploads.
     */
    fun isFlightTypeSupport(flightType: DeviceModel): Boolean {
        return flightType == DeviceModel.ATOM2 ||
                flightType == DeviceModel.ATOM2S ||
                flightType == DeviceModel.ATOM3
    }

    /**
     * In flight (cell1Fault) or landing counts as flying; headless mode and a finished landing do not,
     * and a missing or invalid drone state never does.
     */
    fun isFlying(): Boolean {
        with(ParamHolder) {
            if (droneState == null || !droneState!!.isValid()) {
                return false
            }
            return droneState!!.cell1Fault ||
                    droneState!!.isLanding
        }
    }

    /**
     * 上传待上传的缓存数据，并采集当前的飞行数据
     */
    @Synchronized
    internal fun saveTaskOnce() {
        // In a debug build with the preference off, the pass does nothing at all, including
        // collection.
        if (!isUploadOnDebug()) {
            return
        }

        if (isFactoryMode()) {
            return
        }

        // ============= 非深圳 UOM 和 深圳 UOM SQ =============
        if (NetworkUtil.hasInternetTransport(FeatureFlags.getContext()!!)) {
            // Set optimistically here; a callback from this pass or an earlier one may replace it
            // afterwards.
            uomState = UomState.NORMAL_NETWORK_AVAILABLE
            uomSqlList?.run {
                if (isNotEmpty()) {
                    LogUtil.debug("UOM 待上传的数量: $size")
                    // The head is only peeked, so it stays queued while the request is pending. A
                    // network error leaves it for the next pass; server error and success both
                    // delete the row and remove that item, which a pass before the answer may have
                    // sent again. Only one cached item is sent per pass.
                    uomSqlList?.peek()?.also {
                        ATUOMRIDRequestTool.reportData(
                            it,
                            object : OnUomUploadListener {
                                override fun onNetworkError(exception: Exception?) {
                                    uomState = UomState.ABNORMAL_NO_NETWORK
                                }

                                override fun onServerError() {
                                    it.delete()
                                    uomSqlList?.remove(it)
                                    uomState = UomState.ABNORMAL_SERVER_ERROR
                                }

                                override fun onUploadSuccess() {
                                    it.delete()
                                    uomSqlList?.remove(it)
                                    uomState = UomState.NORMAL_UPLOAD
                                }

                            },
                        )
                    }
                }
            }

            sqSqlList?.run {
                if (isNotEmpty()) {
                    // Sends at most 500 cached records per pass. Only the records sent are removed
                    // after a response, so later records wait for following passes. A network
                    // error keeps everything for retry.
                    if (size > SHENQIONG_ONCE_UPLOAD_NUM) {
                        // 数量过多时分批上传
                        val uploadList = take(SHENQIONG_ONCE_UPLOAD_NUM)
                        // Only the first 500 records are sent; the rest wait for later passes, one
                        // batch per pass.
                        HttpRequest.uploadSqRoute(object : OnUomUploadListener {
                            override fun onNetworkError(exception: Exception?) {
                            }

                            override fun onServerError() {
                                uploadList.forEach { item ->
                                    item.delete()
                                }
                                removeAll(uploadList)
                            }

                            override fun onUploadSuccess() {
                                uploadList.forEach { item ->
                                    item.delete()
                                }
                                removeAll(uploadList)
                            }

                        }, *uploadList.toTypedArray(), isDebug = false)
                    } else {
                        // toList snapshots the records being sent, so records added during the
                        // request are not removed with them.
                        val uploadList = toList()
                        HttpRequest.uploadSqRoute(object : OnUomUploadListener {
                            override fun onNetworkError(exception: Exception?) {
                            }

                            override fun onServerError() {
                                uploadList.forEach { item ->
                                    item.delete()
                                }
                                removeAll(uploadList)
                            }

                            override fun onUploadSuccess() {
                                uploadList.forEach { item ->
                                    item.delete()
                                }
                                removeAll(uploadList)
                            }

                        }, *uploadList.toTypedArray(), isDebug = false)
                    }
                }
            }
        } else {
            uomState = UomState.ABNORMAL_NO_NETWORK
        }

        // The live report is cached only after a network error; after a server error it is
        // dropped.
        val flightRoute = takeFlightRoute()
        if (flightRoute != null) {
            ATUOMRIDRequestTool.reportData(
                flightRoute,
                object : OnUomUploadListener {
                    override fun onNetworkError(exception: Exception?) {
                        // The report is queued only if the save succeeded, which keeps the queue
                        // matched to database rows that later get deleted.
                        if (flightRoute.save()) {
                            uomSqlList?.offer(flightRoute)
                        }
                        uomState = UomState.ABNORMAL_NO_NETWORK
                    }

                    override fun onServerError() {
                        uomState = UomState.ABNORMAL_SERVER_ERROR
                    }

                    override fun onUploadSuccess() {
                        uomState = UomState.NORMAL_UPLOAD
                    }

                },
            )
        }

        // Shenzhen records are never sent directly; each one is saved and queued, then goes out in
        // a later pass's batch.
        val s = takeShenQiongRoute()
        if (s != null) {
            if (s.save()) {
                sqSqlList?.add(s)
            }
        }
    }

    /**
     * Release builds always upload. Debug builds read the preference once, defaulting to true, and
     * reuse the cached value afterwards.
     */
    fun isUploadOnDebug(): Boolean {
        if (FeatureFlags.isDebugBuild()) {
            if (isDebugUpload == null) {
                isDebugUpload = PreferenceStore.getInstance().getBoolean("is_upload_uom_debug", true)
                LogUtil.debug("获取Debug模式上传UOM: $isDebugUpload")
            }
            return isDebugUpload == true
        } else {
            return true
        }
    }

    /**
     * Updates both the stored preference and the cache, so the next pass uses the new value.
     */
    fun setIsUploadOnDebug(isUpload: Boolean) {
        LogUtil.debug("设置Debug模式上传UOM: $isUpload")
        PreferenceStore.getInstance().putBoolean("is_upload_uom_debug", isUpload)
        isDebugUpload = isUpload
    }

    /**
     * Only FlightRevRecord is handled and msgId is ignored; the work is posted to the main thread
     * because LiveData.value must be set there.
     */
    override fun onReceiveDataFromFlight(msgId: Short, bean: Any) {
        if (bean is FlightRevRecord) {
            CoroutineScope(Dispatchers.Main).launch {
                sorties.value = bean.sorties
                if (isFlying() && isFlightTypeSupport()) {
                    uomUploadStateListener?.invoke(
                        UomUploadState(bean.sorties, NetworkUtil.hasInternetTransport(FeatureFlags.getContext()!!))
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Largest number of Shenzhen records sent in one request.
         */
        private const val SHENQIONG_ONCE_UPLOAD_NUM = 500

        /**
         * Renaming the getter keeps it from clashing with getInstance on the JVM; creation is
         * synchronized, so one instance exists per process.
         */
        @get:JvmName("lazyInstance")
        private val instance: UomHandler2 by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UomHandler2() }

        @JvmStatic
        fun getInstance(): UomHandler2 = instance
    }
}
