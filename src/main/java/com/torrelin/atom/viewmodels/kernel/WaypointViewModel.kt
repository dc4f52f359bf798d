package com.torrelin.atom.viewmodels.kernel

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelin.atom.model.waypoint.Ecef
import com.torrelin.atom.model.waypoint.GlobalData
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.model.waypoint.WaypointTaskItem
import com.torrelin.map.utils.MapUtil
import com.torrelin.protocol.data.bean.PoiBean
import com.torrelin.protocol.data.bean.WaypointBean
import com.torrelin.protocol.data.bean.WaypointOptionsBean
import com.torrelin.protocol.data.send.entity.WaypointDataBean
import com.torrelin.protocol.data.send.entity.WaypointHeadBean
import com.torrelin.resource.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.GeoUtils
import unnamed.BaseViewModel
import unnamed.CameraAction
import unnamed.CameraCommands2
import unnamed.CommandCatalog
import unnamed.DistinctLiveData
import unnamed.ErrorTracker
import unnamed.FlightRevGps
import unnamed.FileUtil
import unnamed.FinishAction
import unnamed.FlightRevWaypointTask
import unnamed.KeyCommandSender
import unnamed.LostAction
import unnamed.NumberUtils
import unnamed.WaypointEventType
import unnamed.WaypointMode
import unnamed.WaypointOptionType
import unnamed.YawType

/**
 * The lists below are plain ArrayLists changed in place, so observers learn of an edit only
 * through the index or event channel the editing method posts.
 */
class WaypointViewModel : BaseViewModel() {
    /**
     * Timer of the head send; cancelling it within 4 s keeps the head timeout from being reported.
     */
    private var headJob: Job? = null
    /**
     * Timer of the waypoint data send; while it is active, repeated chunk requests are answered,
     * and cancelling it keeps the 15 s timeout from being reported.
     */
    private var sendJob: Job? = null

    /**
     * 0 means no route yet; createTask sets it to the creation time in milliseconds, which also
     * names the route folder and the temp cache file, and clearTask puts it back to 0.
     */
    var taskId: Long = 0

    /**
     * Only setMode(MODE_POI) writes it, with the waypoint that was selected just before both
     * selections are cleared.
     */
    var lastWaypoint: WaypointBean? = null
        private set

    /**
     * syncOptions writes into these by position, so the order here (camera, height, speed, yaw,
     * gimbal, zoom, hover) must stay in step with its indexes 0 to 6.
     */
    val optionsList = listOf(
        WaypointOptionsBean(WaypointOptionType.CAMERA),
        WaypointOptionsBean(WaypointOptionType.HEIGHT),
        WaypointOptionsBean(WaypointOptionType.SPEED),
        WaypointOptionsBean(WaypointOptionType.YAW),
        WaypointOptionsBean(WaypointOptionType.GIMBAL),
        WaypointOptionsBean(WaypointOptionType.ZOOM),
        WaypointOptionsBean(WaypointOptionType.HOVER)
    )

    /**
     * Holds MODE_EMPTY, MODE_WAYPOINT, MODE_POI or any other int given to setMode; it starts
     * without a value, so the first setMode always takes effect.
     */
    private val modeMutable = MutableLiveData<Int>()

    val mode: LiveData<Int> get() = modeMutable

    var enabled = true

    val waypoints = ArrayList<WaypointBean>()

    val snapshots = mutableListOf<String>()

    val tempList = ArrayList<String>()

    private val selectedWaypointMutable = MutableLiveData<WaypointBean?>()

    val selectedWaypoint: LiveData<WaypointBean?> get() = selectedWaypointMutable

    val stateLive = MutableLiveData<Any?>()
    val eventLive = MutableLiveData<Any?>()
    val actionLive = MutableLiveData<Any?>()
    val poiLive = MutableLiveData<PoiBean?>()

    val pointEvents = ErrorTracker<Any?>()

    val pois = ArrayList<PoiBean>()

    val photoTakenLive = MutableLiveData<Boolean?>()
    val coverDoneLive = MutableLiveData<Boolean?>()

    private val selectedPoiMutable = MutableLiveData<PoiBean?>()

    val selectedPoi: LiveData<PoiBean?> get() = selectedPoiMutable

    val poiIndexLive = MutableLiveData<Int?>()
    val lastPoiIndexLive = MutableLiveData<Any?>()
    val waypointStatusLive = MutableLiveData<Int?>()
    val indexLive = MutableLiveData<Int?>()
    val poiIndexValueLive = MutableLiveData<Int?>()
    val messageLive = MutableLiveData<Any?>()
    val noticeLive = MutableLiveData<Any?>()
    val refreshEvent = ErrorTracker<Any?>()
    val updateEvent = ErrorTracker<Any?>()
    val waypointRemovedLive = MutableLiveData<Int?>()
    val waypointIndexLive = MutableLiveData<Int?>()
    val leftPoiAddedLive = MutableLiveData<Int?>()
    val poiAddedLive = MutableLiveData<Int?>()
    val headerLive = MutableLiveData<Pair<Int, List<Int>?>?>()

    /**
     * Global speed starts at 5.0, clearTask restores 5.0, and saveGlobalData writes 0 when it is
     * null.
     */
    val speedLive = MutableLiveData<Float?>(5.0f)
    val speedTypeLive = MutableLiveData<Float?>(3.0f)

    var modeIndex: Int = -1

    /**
     * Only first is read as the forward-order flag, and a null flag or pair counts as forward;
     * restores fill both halves with the same value.
     */
    val orderFlags = MutableLiveData<Pair<Boolean?, Boolean?>?>(Pair(true, true))
    val lostAction = MutableLiveData<LostAction?>(LostAction.RETURN)
    val finishAction = MutableLiveData<FinishAction?>(FinishAction.BACK)
    /**
     * The altitude mode, exposed read-only as globalHeightLive; globalHeightLiveMutable holds the
     * height value, which setGlobalHeightType zeroes when the mode becomes 0.
     */
    private val globalHeightTypeLive = MutableLiveData<Int?>(0)
    val globalHeightLive: LiveData<Int?> = globalHeightTypeLive
    val globalHeightLiveMutable = MutableLiveData<Int?>(0)
    var canUpload = true

    val orderListLive = MutableLiveData<Pair<Boolean?, Boolean?>?>()
    val lostListLive = MutableLiveData<LostAction?>()
    val finishListLive = MutableLiveData<FinishAction?>()
    val speedLiveMutable = MutableLiveData<Float?>()
    val stepLive = ErrorTracker<Any?>()
    val heightLive = MutableLiveData<Int?>()
    /**
     * Upload progress: 0 when the data send starts, up to 60 as chunks leave, 90 when an import
     * starts the task, and -1 on the data timeout.
     */
    val progressLive = DistinctLiveData<Int>()
    /**
     * Timeout codes: 0 after the head send's 4 s, 1 after the data send's 15 s.
     */
    val sendStatusLive = ErrorTracker<Int>()
    val flagLive = MutableLiveData<Boolean?>()
    val statusLiveA = ErrorTracker<Any?>()
    val statusLiveB = ErrorTracker<Any?>()
    val uiStateLive = MutableLiveData<Pair<Boolean, Boolean>?>()
    val taskLive = MutableLiveData<Any?>()
    val routeLive = MutableLiveData<Any?>()
    val previewLive = MutableLiveData<Any?>()
    val checkLive = MutableLiveData<Any?>()
    val waypointLinkedLive = MutableLiveData<Any?>()
    val dialogLive = MutableLiveData<Any?>()
    val toastLive = MutableLiveData<Any?>()
    val poiLinkedLive = MutableLiveData<Any?>()
    var statusText: String = ""

    /** The option whose value list the option window shows, and the value picked there. */
    val optionType = MutableLiveData<WaypointOptionType?>()
    private val selectedOptionLive = MutableLiveData<Int?>()
    fun currentOptionType(): LiveData<WaypointOptionType?> = optionType
    fun selectedOption() = selectedOptionLive
    fun selectedWaypoints() = listOfNotNull(selectedWaypoint.value)
    fun waypointOptions() = optionsList
    fun altitudeMode() = globalHeightLive
    fun setAltitudeMode(mode: Int) = setGlobalHeightType(mode)

    /** Readers of the route panels: the folded view, the global settings row list and the top bar. */
    private val settingModeLive = MutableLiveData<WaypointMode?>()
    fun settingMode() = settingModeLive
    fun waypoints() = waypoints
    fun flagLiveData() = flagLive
    fun countWaypoints(): Long = waypoints.size.toLong()
    fun getTotalDuration() = totalDuration()
    fun getAltitude() = globalHeightLiveMutable.value ?: 0
    fun getAltitudeText(altitude: Int, isImperial: Boolean) = formatDistance(altitude, isImperial)
    fun globalSpeed() = speedLive
    fun getGlobalSpeed() = speedLive
    val globalHeight get() = globalHeightLiveMutable
    fun globalHeight() = globalHeightLiveMutable
    fun getGlobalAltitude() = globalHeightLiveMutable
    fun globalHeightMode() = globalHeightLive
    fun setGlobalHeightMode(mode: Int) = setGlobalHeightType(mode)
    /**
     * Emits a one-element list holding the forward flag, or an empty list when that flag is null.
     */
    fun waypointOrder() = orderFlags.map { listOfNotNull(it?.first) }
    fun lostAction() = lostAction
    fun finishAction() = finishAction
    fun getEditMode() = mode
    @Suppress("UNCHECKED_CAST")
    fun getAddedWaypointIndex() = indexLive as LiveData<Int>
    @Suppress("UNCHECKED_CAST")
    fun getRemovedWaypointIndex() = waypointRemovedLive as LiveData<Int>
    @Suppress("UNCHECKED_CAST")
    fun getUpdatedWaypointIndex() = waypointIndexLive as LiveData<Int>
    /**
     * The index is looked up only when the selection changes, so removing or reordering other
     * waypoints does not re-emit it.
     */
    fun getSelectedWaypointIndex() = selectedWaypoint.map { selectedWaypointIndex() }
    fun getRouteId() = taskLive
    fun getRouteName() = routeLive
    fun getRouteTitle() = routeLive
    @JvmName("refreshEventOf") fun getRefreshEvent() = refreshEvent
    fun getDurationChange() = updateEvent

    /** Readers of the waypoint and point-of-interest strips. */
    val selectIndex = MutableLiveData<Int?>()
    @Suppress("UNCHECKED_CAST")
    val addPointEvent get() = indexLive as LiveData<Int>
    @Suppress("UNCHECKED_CAST")
    val cacheAddEvent get() = waypointIndexLive as LiveData<Int>
    val selectEvent get() = eventLive
    @Suppress("UNCHECKED_CAST")
    val scrollToEndEvent get() = waypointRemovedLive as LiveData<Int>
    val errorEvent get() = pointEvents
    @Suppress("UNCHECKED_CAST")
    val stateChangeEvent get() = uiStateLive as LiveData<Pair<Boolean, Boolean>>
    val beanChangeEvent get() = selectedWaypoint
    fun deleteSelected() = removeWaypoint()
    fun selectWaypoint(waypoint: WaypointBean?) = setSelectedWaypoint(waypoint)
    fun getSelectedIndex() = selectedWaypointIndex()
    fun getEditable() = enabled
    fun cacheWaypoint(index: Int, bitmap: Bitmap) = saveWaypointImage(index, bitmap)
    private val addPoiRequestLive = MutableLiveData<Int?>()
    private val poiClickIndexLive = MutableLiveData<Int?>()
    /**
     * poiIndexLive can hold null, as resetLiveData writes it, and observers of this cast
     * LiveData<Int> still receive that null.
     */
    @Suppress("UNCHECKED_CAST")
    fun poiChangeIndex() = poiIndexLive as LiveData<Int>
    @Suppress("UNCHECKED_CAST")
    fun addPoiIndex() = poiAddedLive as LiveData<Int>
    fun poiListUpdated() = poiLinkedLive
    fun currentPoiIndex() = poiIndexOfSelected()
    fun currentPoi() = selectedPoi
    @Suppress("UNCHECKED_CAST")
    fun poiUpdate() = headerLive as LiveData<Pair<*, *>>
    fun poiNameUpdate() = poiLive
    fun poiList() = pois
    fun deletePoi() = removePoi()
    fun addPoiRequest() = addPoiRequestLive
    fun selectPoi(poi: PoiBean?) = setSelectedPoi(poi)
    fun poiClickIndex() = poiClickIndexLive
    /**
     * Gives 0, the MODE_EMPTY value, before any mode has been set.
     */
    fun poiListMode() = mode.value ?: 0
    fun addPoi(index: Int, bitmap: Bitmap) = savePoiImage(index, bitmap)

    /** Readers of the mission progress bar. */
    private var returnToastPending = true
    fun taskProgress() = progressLive
    fun totalTime() = totalDuration()
    fun isForwardOrder() = isOrderOn()
    fun routeDistanceAt(index: Int) = distanceToWaypoint(index)
    fun shouldShowReturnToast() = returnToastPending
    fun setShouldShowReturnToast(show: Boolean) { returnToastPending = show }
    /**
     * A true start also raises progress to 90 before the task command is sent.
     */
    fun stopMission(start: Boolean) = requestWaypointTask(start)

    /** Readers of the point-of-interest settings panel. */
    val selectedIndexLive = MutableLiveData<Int?>()
    val targetModeLive = MutableLiveData<Int?>()
    val infoLive get() = optionEvent
    val seekValueLive get() = heightLive
    val updateFlagLive get() = flagLive
    val modeLive get() = mode
    val poiList get() = pois
    val selectedIndices get() = linkedPoiIndexes()
    fun getLinkText(context: Context) = waypointLabel(context)
    fun switchMode(newMode: Int) = setMode(newMode)

    /** Readers of the global settings panel; panelType and settingType are the row the bottom list selects. */
    private var heightUnifyTipPending = true
    private val heightUpdatedLive = MutableLiveData<String?>()
    fun waypointList() = waypoints
    fun needHeightUnifyTip() = heightUnifyTipPending
    fun setNeedHeightUnifyTip(need: Boolean) { heightUnifyTipPending = need }
    fun heightUpdated() = heightUpdatedLive
    fun panelType() = settingModeLive
    fun settingType() = settingModeLive
    fun heightMode() = globalHeightLive
    fun orderSetting() = orderFlags

    /** Readers of the task list: the route being edited (its id is its date folder) and the saved task picked there. */
    val currentTask = MutableLiveData<WaypointTaskItem?>()
    val selectedTask = MutableLiveData<WaypointTaskItem?>()
    var taskImage: String = ""
    private var taskJsonPath = ""
    private var globalJsonPath = ""
    @get:JvmName("waypointListOf")
    val waypointList get() = waypoints
    fun getWaypointList() = waypoints

    /** Waypoints of the route being edited; the debug track upload needs none. */
    fun getWaypointCount(): Long = waypoints.size.toLong()

    /** Whether the drone has loaded a track-flight file from its SD card (the debug upload's answer). */
    var isTrackLoaded = false
        private set

    fun setTrackLoaded(loaded: Boolean) { isTrackLoaded = loaded }
    val currentDate get() = taskId
    val currentMile get() = totalDistance()
    val currentDuration get() = totalDuration()
    fun setTaskJsonPath(path: String) { taskJsonPath = path }
    fun setGlobalJsonPath(path: String) { globalJsonPath = path }
    fun copyTaskImage(dir: File, taskImg: String) = copyTaskSnapshot(dir, taskImg)
    /**
     * setTaskJsonPath and setGlobalJsonPath must have been called before this, since both writes
     * use the paths they store.
     */
    fun copyTaskFiles(dir: File) {
        saveWaypointJson(taskJsonPath)
        saveGlobalData(globalJsonPath)
        copyPointSnapshot(dir)
    }

    /** Readers of the top bar: the panel shown (the mode), the POI panel's item (height or link) and the apply-to-all signals. */
    val optionEvent = MutableLiveData<Pair<WaypointEventType, String>>()
    val selectionChanged = MutableLiveData<Any?>()
    val heightApplied = MutableLiveData<String?>()
    val hoverApplied = MutableLiveData<String?>()
    val orientationApplied = MutableLiveData<String?>()
    val poiHeightApplied = MutableLiveData<String?>()
    val movedIndex = MutableLiveData<Int>(-1)
    val panelContent get() = mode
    val itemType get() = targetModeLive
    val allSelected get() = waypointLinkedLive
    val currentPoi get() = selectedPoi
    val currentWaypoint get() = selectedWaypoint
    val linkedWaypointIndexes get() = linkedPoiIndexes()
    @get:JvmName("globalSpeedValue")
    val globalSpeed get() = speedLive
    val routeChanged get() = updateEvent
    val routeMode get() = orderFlags
    @Suppress("UNCHECKED_CAST")
    val checkedIndex get() = selectedIndexLive as LiveData<Int>
    val addedIndex get() = getAddedWaypointIndex()
    val deletedIndex get() = getRemovedWaypointIndex()
    val updatedIndex get() = getUpdatedWaypointIndex()
    fun getTotalDistance() = totalDistance()
    fun isAllSelected() = allPointsLinked()
    fun selectAll() = linkAllPoints()
    fun deselectAll() = unlinkPois()
    fun getLinkedWaypointText(context: Context) = waypointLabel(context)
    /**
     * Fills modeIndex from the current setting of that type; setPickerPosition overwrites it
     * directly.
     */
    fun setPickerType(type: WaypointMode) = updateModeIndex(type)
    fun setPickerPosition(position: Int) { modeIndex = position }
    fun pickerPosition() = modeIndex

    /**
     * Same path as taskDirPath, but logs an error when no task id is assigned yet; the path is
     * still returned, ending in 0.
     */
    fun waypointDirPath(): String = run {
        if (taskId == 0L) {
            LogUtil.errorWithTag(TAG, "航线id异常")
        }
        LocalFileManager.instance.waypointDir + File.separator + taskId
    }

    /**
     * 到指定航点的累计距离
     *
     * @param index index
     * @return distance 距离
     */
    fun distanceToWaypoint(index: Int): Double = run {
        // index counts in flight order: with the order flag off the list is reversed first, so
        // index 1 is the leg from the stored last waypoint to the one before it.
        val wpts = (if (isOrderOn()) this.waypoints else this.waypoints.reversed())
        var l = 0.0
        val wsize = wpts.size
        // Negative, first and out-of-range indexes all give 0.
        if (index <= 0 || index >= wsize) {
            return l
        }
        // Example: index 2 adds the 3D legs 0 to 1 and 1 to 2; the loop reads at most wpts[index],
        // which the range check keeps inside the list.
        for (i in 0 until index) {
            val from = wpts[i]
            val to = wpts[i + 1]
            l += MapUtil.distance3D(
                from.lat, from.lng, from.deFaultAlt,
                to.lat, to.lng, to.deFaultAlt
            )
        }
        l
    }

    /**
     * distance is in meters. Metric: 150000 gives 150km by integer division, 2500 gives
     * NumberUtils.format(2.5f) plus km, 800 gives 800m; exactly 100000 takes the formatted branch
     * and exactly 1000 the meters one. Imperial divides by 1609.344 for miles and multiplies by
     * 3.28083989501 for feet: 200000 gives 124mi, 500 gives 1640ft.
     */
    fun formatDistance(distance: Int, isImperial: Boolean): String {
        if (isImperial) {
            if (distance > 160934.4f) {
                return (distance / 1609.344f).toInt().toString() + "mi"
            } else if (distance > 1609.344f) {
                return NumberUtils.format(distance / 1609.344f) + "mi"
            } else {
                return (distance * 3.28083989501).toInt().toString() + "ft"
            }
        } else {
            if (distance > 100000) {
                return (distance / 1000).toString() + "km"
            } else if (distance > 1000) {
                return NumberUtils.format(distance / 1000f) + "km"
            } else {
                return distance.toString() + "m"
            }
        }
    }

    /**
     * 选中航点关联的兴趣点索引
     */
    fun findPoiIndex(): Int = run {
        // Matches by exact equality of each point's lat and lng with the selected waypoint's
        // poiLat and poiLng and returns the first hit; 0 is also returned when no waypoint is
        // selected or nothing matches.
        selectedWaypoint.value?.let {
            pois.forEachIndexed { index, pb ->
                if (pb.lat == it.poiLat && pb.lng == it.poiLng) {
                    return index
                }
            }
        }
        0
    }

    /**
     * 是否所有航点都关联了当前POI
     */
    fun allPointsLinked(): Boolean {
        // Compares counts, not indexes: true only with at least one waypoint, a selected point,
        // and every waypoint linked to that point's coordinates.
        return waypoints.isNotEmpty() && selectedPoi.value != null && linkedPoiIndexes().size == waypoints.size
    }

    /**
     * 是否正序
     */
    fun isOrderOn() = orderFlags.value?.first ?: true

    /**
     * True only between sendWaypointHead and either its 4 s timeout or cancelHeadSend.
     */
    fun isHeadJobActive() = headJob?.isActive == true

    /**
     * 航段所需时间
     *
     * @param i 索引
     * @return time 时间
     */
    fun segmentTime(i: Int): Double = run {
        // The last waypoint has no outgoing leg, so any i from lastIndex on gives 0; on an empty
        // list lastIndex is -1, so every non-negative i does.
        if (i >= waypoints.lastIndex) {
            return 0.0
        }
        val from = waypoints[i]
        val to = waypoints[i + 1]
        var dist = MapUtil.distance3D(from.lat, from.lng, from.deFaultAlt, to.lat, to.lng, to.deFaultAlt) // 两个点的距离
        val toSpeed = to.speed // 将要去的这个点的速度
        // The turn at the destination uses the waypoint after it; the final leg has none and takes
        // PI, which gives the smallest curvePath.
        val angle = if (i < waypoints.size - 2) {
            curveAngle(from, to, waypoints[i + 2])
        } else {
            Math.PI
        }// 弯曲的角度
        // curvePath runs from 8 for straight on (angle 0) to 4 for a full reversal (angle PI); it
        // is added as time and also scales the distance taken off for speeding up and slowing
        // down.
        val curvePath = 2f * (4f - 2f * angle / Math.PI)

        val accTime = toSpeed / 2
        // Example: a 100 m leg at speed 10 into a straight pass gives accTime 5, curvePath 8,
        // uniDistance 100 - 40 - 20 = 40, normal 4, result 8 + 4 + 4 = 16 plus the start's hover;
        // on the final leg curvePath is 4, uniDistance 60, result 4 + 6 + 4 = 14 plus hover.
        val uniDistance = dist - accTime * curvePath - accTime * 4f
        // Speeds of 0.05 or less, and legs too short for the ramps, add no cruise time, which also
        // keeps the division away from zero.
        val normal = if (toSpeed > 0.05f) {
            if (uniDistance < 0) {
                0.0
            } else {
                uniDistance / toSpeed
            }
        } else {
            0.0
        }
        // Each leg carries its start waypoint's hover; totalDuration adds the last waypoint's
        // separately.
        curvePath + normal + 4f + from.hoverTime
    }

    /**
     * 所有航点关联当前POI
     */
    fun linkAllPoints() = run {
        // Does nothing without a selected point; each waypoint gets the point's height as well as
        // its coordinates.
        val poi = selectedPoi.value
        if (poi != null) {
            waypoints.forEach {
                it.linkPoi(poi.lat, poi.lng, poi.height)
            }
        }
    }

    /**
     * 已关联当前POI的航点索引
     */
    fun linkedPoiIndexes() = run {
        // Indexes are positions in the stored list, not flight order; the list is empty when no
        // point is selected.
        val indexes = mutableListOf<Int>()
        val poi = selectedPoi.value
        if (poi != null) {
            waypoints.forEachIndexed { index, c ->
                if (c.isLinkedPoi(poi.lat, poi.lng)) {
                    indexes.add(index)
                }
            }
        }
        indexes
    }

    /**
     * 重置LiveData
     */
    fun resetLiveData() = run {
        // -1 is the no-index value the index channels restart from, while poiIndexLive and
        // lastPoiIndexLive take null.
        poiIndexLive.value = null
        lastPoiIndexLive.value = null
        waypointStatusLive.value = -1
        poiIndexValueLive.value = -1
        indexLive.value = -1
        waypointRemovedLive.value = -1
        waypointIndexLive.value = -1
        leftPoiAddedLive.value = -1
        poiAddedLive.value = -1
        headerLive.value = Pair(-1, null)
        uiStateLive.value = Pair(false, false)
        waypointLinkedLive.value = null
        poiLinkedLive.value = null
    }

    /**
     * 发送航点数据
     */
    fun sendWaypointsFrom(start: Int) = run {
        // start is a position in flight order: the list is reversed first when the order flag is
        // off, then the first start entries are dropped; 0, a negative start or one at or past the
        // end sends the whole list.
        var wp: MutableList<WaypointBean> = waypoints
        if (!isOrderOn()) {
            wp = waypoints.reversed() as MutableList<WaypointBean>
        }
        if (start > 0 && start < waypoints.size) {
            wp = wp.subList(start, wp.size)
        }
        // Example with 25 waypoints and start 0: chunks of 10, 10 and 5 go out with offsets 0, 10
        // and 20, and progress becomes 24, 48 and 60.
        wp.chunked(10).forEachIndexed { index, chunkedList ->
            val msg = WaypointDataBean(chunkedList.size, start + index * 10)
            msg.list = chunkedList as MutableList<WaypointBean>
            msg.num = chunkedList.size
            // Only the chunk ending at the route's last waypoint is changed: a final waypoint with
            // CameraAction.NONE is sent as STOP_RECORD, and the replacement goes into the chunk
            // list built by chunked, not into waypoints.
            if (msg.start + msg.num == waypoints.size) {
                val last = msg.list?.last()
                if (last != null && last.action == CameraAction.NONE) {
                    val wb = last.copy()
                    wb.action = CameraAction.STOP_RECORD
                    msg.list?.set(msg.num - 1, wb)
                }
            }
            // Each chunk is handed to KeyCommandSender under commandNeg127 right after the
            // previous one, with no wait between them.
            KeyCommandSender.instance.setValue(CameraCommands2.commandNeg127, msg)
            // Integer math against the whole route's size, scaled to 60; the steps above 60 come
            // from requestWaypointTask.
            progressLive.value = (index * 10 + chunkedList.size) * 60 / waypoints.size
        }
    }

    /**
     * 已关联航点的序号文本
     */
    fun waypointLabel(context: Context) = run {
        val indexes = linkedPoiIndexes()

        // Example: linked indexes [0, 2, 3] give "1,3,4"; with none linked the
        // Waypoint_Camera_None string is returned.
        if (indexes.isEmpty()) {
            context.getString(R.string.Waypoint_Camera_None)
        } else {
            val builder = StringBuilder()
            indexes.forEachIndexed { index, it ->
                builder.append(it + 1)
                if (index != indexes.size - 1) {
                    builder.append(",")
                }
            }
            builder.toString()
        }
    }

    /**
     * 删除已选中的兴趣点
     */
    fun removePoi() {
        // Does nothing when no point is selected or the selected one is not in the list.
        selectedPoi.value?.let {
            val index = pois.indexOf(it)
            if (index >= 0) {
                // Unlinking runs before removal because unlinkPois reads the still-selected point;
                // the unlinked waypoint indexes travel with the removed index in headerLive.
                val indexs = unlinkPois()
                pois.removeAt(index)
                if (pois.isNotEmpty()) {
                    setSelectedPoi(pois.last())
                    poiIndexLive.value = index
                } else {
                    // With no points left the mode falls back to MODE_WAYPOINT, which, when it
                    // changes the mode, also clears the waypoint selection.
                    setSelectedPoi(null)
                    setMode(MODE_WAYPOINT)
                }
                headerLive.value = Pair(index, indexs)
            }
        }
    }

    /**
     * 删除已选中的航点
     */
    fun removeWaypoint() {
        // Works from the selection, so nothing happens when no waypoint is selected or the
        // selected one is no longer in the list.
        val waypointIndex = selectedWaypointIndex()
        if (waypointIndex >= 0) {
            if (waypoints.isNotEmpty()) {
                val bean = waypoints[waypointIndex]
                val fileName = bean.fileName
                // The waypoint's image is deleted from the route folder along with it.
                if (!TextUtils.isEmpty(fileName)) {
                    val path = taskDirPath() + File.separator + fileName
                    FileUtil.deleteFile(path)
                }

                waypoints.removeAt(waypointIndex)
                if (waypoints.isNotEmpty()) {
                    // The route's first waypoint carries START_RECORD, as addWaypoint gives it;
                    // removing the first hands that action to the new first, replacing whatever it
                    // had.
                    if (waypointIndex == 0) {
                        waypoints[0].action = CameraAction.START_RECORD
                    }
                    // The last waypoint, not a neighbour of the removed one, becomes selected.
                    setSelectedWaypoint(waypoints.last())
                } else {
                    setSelectedWaypoint(null)
                    setMode(MODE_EMPTY)
                }
                waypointRemovedLive.value = waypointIndex
            }
        }
    }

    fun saveGlobalData(path: String) = run {
        LogUtil.infoWithTag(TAG, "saveGlobalData path=$path")
        // lostAction and finishAction must hold values, since !! throws on null; both start with
        // defaults and clearTask restores them. Written in order: forward flag, speed, both
        // actions, the height value and the altitude mode.
        val data = GlobalData(
            isOrderOn(),
            speedLive.value ?: 0f,
            lostAction.value!!,
            finishAction.value!!,
            globalHeightLiveMutable.value ?: 0,
            globalHeightLive.value ?: 0
        )

        val dataJson: String = Gson().toJson(data)
        FileUtil.writeFileText(path, dataJson)
    }

    fun saveWaypointJson(path: String) = run {
        LogUtil.infoWithTag(TAG, "saveJson path=$path")
        // The text is the waypoint JSON array, then ';' and the point array only when points
        // exist; coverWayPoint splits on ';' to read it back.
        FileUtil.writeFileText(path, buildJson())
    }

    fun savePoiImage(index: Int, bitmap: Bitmap) {
        // The bitmap is written off the main thread under a new time-stamped name in the route
        // folder; the list update and the result post go back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val fileName = "poi_" + System.currentTimeMillis() + ".jpg"
            val path = waypointDirPath() + File.separator + fileName
            val result = FileUtil.saveBitmap(path, bitmap, 50)
            LogUtil.error("兴趣点" + index + "图片保存结果：" + result)
            withContext(Dispatchers.Main) {
                // The index is checked again because points may have been removed while the file
                // was written; the result is posted even when the index is gone.
                if (result && index < pois.size) {
                    pois[index].fileName = fileName
                }
                photoTakenLive.value = result
            }
        }
    }

    fun saveWaypointImage(index: Int, bitmap: Bitmap) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileName = "point_" + System.currentTimeMillis() + ".jpg"
            val path = waypointDirPath() + File.separator + fileName
            val result = FileUtil.saveBitmap(path, bitmap, 50)
            LogUtil.error("航点" + index + "图片保存结果：" + result)
            withContext(Dispatchers.Main) {
                // Same bounds check as for points; coverDoneLive reports the save result either
                // way.
                if (result && index < waypoints.size) {
                    waypoints[index].fileName = fileName
                }
                coverDoneLive.value = result
            }
        }
    }

    fun cancelHeadSend() {
        headJob?.cancel()
        headJob = null
    }

    fun sendWaypointData(currIndex: Int, isFirst: Boolean) {
        LogUtil.infoWithTag(TAG, "sendWaypointData isFirst=$isFirst")
        // Only the first call starts the 15 s timer; unless completeProgress cancels it, progress
        // -1 and status 1 are reported.
        if (isFirst) {
            progressLive.value = 0
            sendJob = viewModelScope.launch {
                sendWaypointsFrom(currIndex)
                delay(15_000L)
                LogUtil.errorWithTag(TAG, "航点任务发送超时")
                progressLive.value = -1
                sendStatusLive.value = 1
            }
        } else {
            // Later requests are answered only while that timer runs, so a request after the
            // timeout or after completeProgress sends nothing.
            if (sendJob?.isActive == true) {
                sendWaypointsFrom(currIndex)
            }
        }
    }

    fun addPoi(bean: PoiBean, left: Boolean, init: Boolean) {
        // left chooses which channel receives the new index, so only the matching observer reacts;
        // init also selects the point.
        pois.add(bean)
        if (init) {
            setSelectedPoi(bean)
        }
        if (left) {
            leftPoiAddedLive.value = pois.lastIndex
        } else {
            poiAddedLive.value = pois.lastIndex
        }
    }

    /**
     * With the order flag off this is a new reversed list holding the same WaypointBean objects:
     * field edits reach waypoints, but adding or removing entries does not.
     */
    fun waypointsForEdit(): MutableList<WaypointBean> {
        return if (isOrderOn()) {
            waypoints
        } else {
            waypoints.reversed() as MutableList<WaypointBean>
        }
    }

    fun sendWaypointHead() {
        headJob = viewModelScope.launch {
            // The count sent here is the current list size, which has to match the waypoints
            // sendWaypointData later sends.
            val msg = WaypointHeadBean(taskId, waypoints.size)
            msg.lostAction = lostAction.value ?: LostAction.RETURN
            msg.finishAction = finishAction.value ?: FinishAction.BACK
            KeyCommandSender.instance.setValue(CameraCommands2.commandNeg128, msg)
            // A cancelHeadSend within these 4 s keeps status 0 from being posted.
            delay(4000L)
            LogUtil.errorWithTag(TAG, "航点头信息发送超时")
            sendStatusLive.value = 0
        }
    }

    fun addWaypoint(bean: WaypointBean, left: Boolean) {
        // A new route gets its id (and folder) with its first waypoint; a loaded one keeps its own.
        createTask()
        waypoints.add(bean)
        // Only the route's first waypoint is made to start recording.
        if (waypoints.size == 1) {
            bean.action = CameraAction.START_RECORD
        }
    }

    fun setSelectedPoi(poi: PoiBean?) {
        selectedPoiMutable.value = poi
    }

    @Throws(IOException::class)
    fun cacheWaypoint() {
        LogUtil.infoWithTag(TAG, "cacheWaypoint taskId=$taskId")
        val dir = LocalFileManager.instance.waypointDir
        val cacheDir = File(dir, TEMP)
        // mkdir creates only the temp level, so waypointDir must already exist.
        if (!cacheDir.exists()) {
            cacheDir.mkdir()
        }
        val fileName = "$taskId.json"
        // The route file is named by taskId, while global.json is shared, so a later cache
        // replaces an earlier route's settings.
        saveWaypointJson(cacheDir.absolutePath + File.separator + fileName)
        saveGlobalData(cacheDir.absolutePath + File.separator + "global.json")
        copyPointSnapshot(cacheDir)
    }

    fun setSelectedWaypoint(waypoint: WaypointBean?) {
        selectedWaypointMutable.value = waypoint
    }

    fun clearCacheWaypoint() = run {
        LogUtil.infoWithTag(TAG, "clearCacheWaypoint")
        val cacheDir = "${LocalFileManager.instance.waypointDir}${File.separator}$TEMP"
        FileUtil.deleteDirectory(cacheDir)
    }

    /**
     * With isCompareValue, repeating the current mode is ignored and a switch runs the selection
     * side effects: MODE_POI keeps the selected waypoint in lastWaypoint and clears both
     * selections, MODE_WAYPOINT clears the waypoint selection, MODE_EMPTY clears the point
     * selection. With false the value is set without side effects, even when unchanged, which
     * notifies observers again.
     */
    fun setMode(newMode: Int, isCompareValue: Boolean = true) {
        if (isCompareValue) {
            val oldMode = modeMutable.value
            if (oldMode != null && newMode == oldMode) {
                return
            } else {
                modeMutable.value = newMode
            }
            when (newMode) {
                MODE_POI -> {
                    lastWaypoint = selectedWaypointMutable.value
                    setSelectedWaypoint(null)
                    setSelectedPoi(null)
                }

                MODE_WAYPOINT -> {
                    setSelectedWaypoint(null)
                }
                MODE_EMPTY -> {
                    setSelectedPoi(null)
                }
            }
        } else {
            modeMutable.value = newMode
        }
    }

    /**
     * 取消相应POI的关联，并返回航点索引
     */
    fun unlinkPois() = run {
        // Returns the stored-list indexes it unlinked, for removePoi to report; the list is empty
        // when no point is selected.
        val indexes = mutableListOf<Int>()
        selectedPoi.value?.let { poi ->
            waypoints.forEachIndexed { index, waypoint ->
                if (waypoint.isLinkedPoi(poi.lat, poi.lng)) {
                    indexes.add(index)
                    waypoint.unlinkPoi()
                }
            }
        }
        indexes
    }

    fun selectedWaypointIndex() = run {
        selectedWaypoint.value?.let {
            // indexOf uses equals and gives the first equal entry; -1 when nothing is selected or
            // the selection is not in the list.
            waypoints.indexOf(it)
        } ?: -1
    }

    fun taskDirPath() = LocalFileManager.instance.waypointDir + File.separator + taskId

    fun buildJson(): String {
        var s = Gson().toJson(waypoints)
        if (pois.isNotEmpty()) {
            val poiStr = Gson().toJson(pois)
            s += ";$poiStr"
        }
        return s
    }

    suspend fun clearTask(clearFile: Boolean) {
        LogUtil.infoWithTag(TAG, "clearTask clearFile=$clearFile")
        // The database lookup runs on the caller's dispatcher; only the state reset switches to
        // Main.
        val task = WaypointDatabase.find(taskId)

        // The directory is deleted only when clearFile is set and the database has no record for
        // this taskId.
        if (clearFile && task == null) {
            val path = LocalFileManager.instance.waypointDir + File.separator + taskId
            FileUtil.deleteDirectory(path)
        }

        // Restores the same defaults the fields start with; the mode, the send timers and the
        // flown-path lists are left as they are.
        withContext(Dispatchers.Main) {
            pointEvents.value = null
            poiLive.value = null
            taskId = 0L
            setSelectedWaypoint(null)
            setSelectedPoi(null)

            waypoints.clear()
            pois.clear()
            snapshots.clear()
            tempList.clear()
            orderFlags.value = Pair(true, true)
            speedLive.value = 5.0f
            lostAction.value = LostAction.RETURN
            finishAction.value = FinishAction.BACK
            // Mode 0 also sets the height value to 0.
            setGlobalHeightType(0)
        }
    }

    /**
     * 拷贝截屏
     */
    @Throws(IOException::class)
    fun copyPointSnapshot(cacheDir: File) = run {
        LogUtil.infoWithTag(TAG, "copyPointSnapshot dir=${cacheDir}")
        // Copies every image named in the lists from the route folder, overwriting same-named
        // files; File.copyTo throws when a listed source is missing, which stops the remaining
        // copies.
        val sources = pointFileNames()
        sources.forEach { name ->
            val source = File(LocalFileManager.instance.waypointDir + File.separator + taskId, name)
            LogUtil.infoWithTag(TAG, "copyPointSnapshot pointSource:${source.absolutePath} name=$name")
            source.copyTo(File(cacheDir, source.name), true)
        }
    }

    /**
     * 兴趣点与航点截图文件名
     */
    fun pointFileNames() = run {
        // Waypoint names come first, then point names; null or empty names are skipped.
        val fileNames = arrayListOf<String>()
        this.waypoints.forEach {
            val fileName = it.fileName
            if (!fileName.isNullOrEmpty()) {
                fileNames.add(fileName)
            }
        }
        this.pois.forEach {
            val fileName = it.fileName
            if (!fileName.isNullOrEmpty()) {
                fileNames.add(fileName)
            }
        }
        fileNames
    }

    /**
     * 拷贝截屏
     */
    @Throws(IOException::class)
    fun copyTaskSnapshot(cacheDir: File, taskImg: String) = run {
        // File.copyTo throws when taskImg is not in the route folder.
        val source = File(LocalFileManager.instance.waypointDir + File.separator + taskId, taskImg)
        LogUtil.infoWithTag(TAG, "copyTaskSnapshot taskSource:${source.absolutePath}  dir=$cacheDir")
        source.copyTo(File(cacheDir, source.name), true)
    }

    /**
     * 从文件恢复航点任务
     */
    suspend fun coverWayPoint(path: String, globalPath: String): Boolean = run {
        LogUtil.infoWithTag(TAG, "coverWayPoint path=$path")
        // Returns false only when the route file is empty, before any state changes.
        val json = FileUtil.readFileText(path)
        val globalJson = FileUtil.readFileText(globalPath)
        if (TextUtils.isEmpty(json)) {
            LogUtil.errorWithTag(TAG, "航点任务数据异常：$path")
            return@run false
        }

        // The first part is the waypoint array and an optional second part the point array, as
        // buildJson writes them.
        val wpListStr = json.split(";")
        val type = object : TypeToken<List<WaypointBean>>() {}.type
        val wpList: List<WaypointBean> = Gson().fromJson(wpListStr[0], type)

        var pList: List<PoiBean> = ArrayList()
        if (wpListStr.size > 1) {
            val poiType = object : TypeToken<List<PoiBean>>() {}.type
            pList = Gson().fromJson(wpListStr[1], poiType)
        }
        // Gson gives null for an empty settings text, and then the current global settings are
        // kept.
        val globalData: GlobalData? = Gson().fromJson(globalJson, GlobalData::class.java)

        // Both lists are replaced on Main, and the saved order flag fills both halves of
        // orderFlags; taskId is not changed here.
        withContext(Dispatchers.Main) {
            snapshots.clear()
            tempList.clear()
            waypoints.clear()
            pois.clear()
            waypoints.addAll(wpList)
            pois.addAll(pList)
            globalData?.let {
                orderFlags.value = Pair(it.isOrder, it.isOrder)
                speedLive.value = it.speed
                lostAction.value = it.lostAction
                finishAction.value = it.finishAction
                setGlobalHeightType(it.globalHeightType)
                globalHeightLiveMutable.value = it.globalHeight
            }
        }
        true
    }

    fun createTask() {
        // Runs only while taskId is 0, so every waypoint added after the first keeps the same id
        // and folder.
        if (taskId == 0L) {
            LogUtil.infoWithTag(TAG, "createTask")
            taskId = System.currentTimeMillis()
            // mkdirs also creates any missing parent folders.
            File(LocalFileManager.instance.waypointDir + File.separator + taskId).mkdirs()
        }
    }

    /**
     * Takes the first temp file whose name is 18 characters ending in json, as a 13-digit id plus
     * ".json" is, which leaves out global.json; the listing order decides among several. Gives 0
     * when the folder is absent, nothing matches or the prefix is not a number.
     */
    fun findTempTaskId(): Long {
        val dir = File(LocalFileManager.instance.waypointDir, TEMP)
        if (dir.exists()) {
            try {
                dir.list()?.let { files ->
                    files.forEach {
                        if (it.endsWith("json") && it.length == 18) {
                            return it.substring(0, 13).toLong()
                        }
                    }
                }
            } catch (throwable: Throwable) {
                return 0L
            }
        }
        return 0L
    }

    fun requestWaypointTask(isImport: Boolean) = run {
        // The flag is sent as the task's start flag together with the current taskId under
        // CommandCatalog.SUB_3; a true flag also moves progress to 90.
        if (isImport) {
            progressLive.value = 90
        }
        val begin = FlightRevWaypointTask()
        begin.setStart(isImport)
        begin.setTaskId(taskId)
        KeyCommandSender.instance.setValue(CommandCatalog.SUB_3, begin)
    }

    /**
     * 地心坐标系空间直角坐标系（右手）XYZ轴，单位m
     * X轴从球心指向大地坐标系原点，
     * Y轴位于赤道平面内，从球心指向东经90度方向，
     * Z轴从球心指向北极方向。
     */
    fun toEcef(w: WaypointBean) = run {
        // Uses a sphere of radius 6371000 m plus the waypoint's deFaultAlt; example: lat 0 and lng
        // 90 give x near 0, y = r and z = 0.
        val ecef = Ecef()
        val lat = Math.toRadians(w.lat.toDouble())
        val lng = Math.toRadians(w.lng.toDouble())
        val r = 6371000f + w.deFaultAlt
        ecef.x = r * Math.cos(lat) * Math.cos(lng)
        ecef.y = r * Math.cos(lat) * Math.sin(lng)
        ecef.z = r * Math.sin(lat)
        ecef
    }

    fun setGlobalHeightType(type: Int) {
        // Mode 0 clears the height value too; any other mode keeps the last height.
        if (type == 0) {
            globalHeightTypeLive.value = 0
            globalHeightLiveMutable.value = 0
        } else {
            globalHeightTypeLive.value = type
        }
    }

    fun updateModeIndex(type: WaypointMode) {
        // Maps the current setting to a picker row. ORDER: 0 for forward, else 1, also when
        // orderFlags is null. LOST: 0 for RETURN, else 1. FINISH: RETURN 0, HOVER 1, LAND 2, and 3
        // for anything else, including BACK and null. Other types leave modeIndex unchanged.
        when (type) {
            WaypointMode.ORDER -> {
                val order = orderFlags.value
                if (order != null && order.first == true) {
                    modeIndex = 0
                } else {
                    modeIndex = 1
                }
            }

            WaypointMode.LOST -> {
                if (lostAction.value == LostAction.RETURN) {
                    modeIndex = 0
                } else {
                    modeIndex = 1
                }
            }

            WaypointMode.FINISH -> {
                when (finishAction.value) {
                    FinishAction.RETURN -> modeIndex = 0
                    FinishAction.HOVER -> modeIndex = 1
                    FinishAction.LAND -> modeIndex = 2
                    else -> modeIndex = 3
                }
            }

            else -> {

            }
        }
    }

    /**
     * 数据回显
     */
    fun syncOptions(it: WaypointBean) = run {
        // Copies the waypoint's settings into the shared option beans by position, so the values
        // shown stay until the next call with another waypoint.
        optionsList.get(0).action = it.action
        optionsList.get(1).height = it.height
        optionsList.get(2).speed = it.speed
        optionsList.get(2).speedType = it.speedType
        optionsList.get(3).yawType = it.yawType
        optionsList.get(3).yaw = it.yaw
        optionsList.get(4).gimbalType = it.gimbalType
        optionsList.get(4).gimbalPitch = it.gimbalPitch
        optionsList.get(5).zoomType = it.zoomType
        optionsList.get(5).zoomRatio = it.zoomRatio
        optionsList.get(6).hoverTime = it.hoverTime
    }

    fun cancelSendJob() {
        sendJob?.cancel()
        sendJob = null
    }

    fun poiIndexOfSelected() = run {
        val selPoi = selectedPoi.value
        selPoi?.let { pois.indexOf(it) } ?: -1
    }

    /**
     * 获取航点航向角
     */
    fun yawAngle(i: Int) = run {
        var index = i
        // i is a stored-list index; an out-of-range i gives 0.
        if (index < 0 || index > waypoints.lastIndex) return@run 0f
        val waypoint = waypoints[index]

        val points = if (isOrderOn()) {
            waypoints
        } else {
            // With the order flag off, i becomes its position in flight order; with 5 waypoints, i
            // 1 becomes 3, whose next point in flight is stored waypoint 0.
            index = waypoints.lastIndex - index
            waypoints.reversed() as MutableList<WaypointBean>
        }

        // TO_WAYPOINT faces the next point in flight order; the last point keeps the bearing of
        // the leg that reached it, and a lone point gets 0. Other yaw types come from the
        // waypoint's own getRotateAngle(null).
        return@run if (waypoint.yawType == YawType.TO_WAYPOINT) {
            if (index < points.lastIndex) {
                points[index + 1].let { one ->
                    waypoint.getRotateAngle(CommonLatLng(one.lat, one.lng))
                }
            } else if (index > 0) {
                points[index - 1].let { one ->
                    GeoUtils.INSTANCE.bearing(
                        CommonLatLng(one.lat, one.lng),
                        CommonLatLng(waypoint.lat, waypoint.lng)
                    )
                }.toFloat()
            } else {
                0f
            }
        } else {
            waypoint.getRotateAngle(null)
        }
    }

    /**
     * 曲线角度
     */
    fun curveAngle(start: WaypointBean, mid: WaypointBean, end: WaypointBean) = run {
        val a = toEcef(start)
        val b = toEcef(mid)
        val c = toEcef(end)

        val t1x = b.x - a.x
        val t1y = b.y - a.y
        val t1z = b.z - a.z

        val t2x = c.x - b.x
        val t2y = c.y - b.y
        val t2z = c.z - b.z

        val seg1 = Math.sqrt(t1x * t1x + t1y * t1y + t1z * t1z)
        val seg2 = Math.sqrt(t2x * t2x + t2y * t2y + t2z * t2z)

        // A leg shorter than 1e-6 m counts as no turn.
        if (seg1 < 1.0e-6f || seg2 < 1.0e-6f) {
            0.0
        } else {
            var cos = (t1x * t2x + t1y * t2y + t1z * t2z) / (seg1 * seg2)
            // Rounding can push the ratio just past 1 or -1, where acos gives NaN; the clamp keeps
            // the result in 0 to PI, 0 for straight on and PI for a full reversal.
            if (cos > 1.0) cos = 1.0
            if (cos < -1.0) cos = -1.0
            val cos1 = cos
            Math.acos(cos1)
        }
    }

    /**
     * 总航程
     */
    fun totalDistance(): Double = run {
        // Summed over consecutive legs in stored order; fewer than two waypoints give 0.
        var distance = 0.0
        if (waypoints.size > 1) {
            for (i in 0 until waypoints.size - 1) {
                val pb1 = waypoints[i]
                val pb2 = waypoints[i + 1]
                distance += MapUtil.distance3D(pb1.lat, pb1.lng, pb1.deFaultAlt, pb2.lat, pb2.lng, pb2.deFaultAlt)
            }
        }
        distance
    }

    /**
     * 总飞行时间
     */
    fun totalDuration(): Int {
        // Every waypoint's hover is counted once: each leg adds its start's hover and the last
        // waypoint's is added after the loop. Fewer than two waypoints give 0 even with hover set,
        // and toInt truncates the sum.
        var time = 0.0
        if (waypoints.size > 1) {
            for (i in 0 until waypoints.size - 1) {
                time += segmentTime(i)
            }
            time += waypoints.last().hoverTime
        }
        return time.toInt()
    }

    companion object {
        private const val TAG = "WaypointViewModel"
        private const val TEMP = "temp"
        /**
         * Other mode values pass through setMode without any selection change.
         */
        private const val MODE_EMPTY = 0
        private const val MODE_WAYPOINT = 1
        private const val MODE_POI = 4
    }

    // Called by WaypointSettingsFragment (helper waypoint).
    val optionList get() = optionsList
    val currentWaypointData get() = selectedWaypoint
    val currentWaypointOption get() = optionType
    val waypointBeanInfo get() = waypoints
    val currentFlightSpeed get() = speedLive
    val waypointLayoutTitle = MutableLiveData<Pair<WaypointOptionType, String>>()
    val selectInterestPoint = MutableLiveData<Int?>()
    val selectSettingItem = MutableLiveData<WaypointOptionType?>()
    val selectGlobalSettingItem = MutableLiveData<WaypointMode?>()
    val selectWaypointMode = MutableLiveData<Int?>()
    val modifyWaypointHeight = MutableLiveData<Int?>()
    val setCurrentSpeed = MutableLiveData<Float?>()
    val fromWaypointData = MutableLiveData<Int?>()
    val currentWaypointHoverTime = MutableLiveData<Int?>()
    val updateSelectWaypointInterest = MutableLiveData<PoiBean?>()
    val globalSettingEvent = ErrorTracker<Any?>()
    val speedTypeChangedEvent = ErrorTracker<Any?>()
    fun changeWaypointMode(mode: Int) { selectWaypointMode.value = mode }
    fun getInterestPointList() = pois
    fun getSelectInterestIndex() = findPoiIndex()
    /**
     * Falls back to the first point whenever findPoiIndex gives 0, and to null only when there are
     * no points.
     */
    fun getSelectWaypointInterest() = pois.getOrNull(findPoiIndex())
    fun updateCurrentFlightWaypoint(waypoint: WaypointBean) = syncOptions(waypoint)
    fun updateWaypoint(waypoint: WaypointBean?) = setSelectedWaypoint(waypoint)
    // A committed height changes the route, so its observers recompute from it.
    fun progressCustomHeightList(start: Int) = updateEvent.call()

    // Called by WaypointFragment (helper waypoint). Mode 4 is the route overview (setMode keeps
    // the selection in lastWaypoint); a mission upload starts with the head and ends with
    // finishSending.
    private var sending = false
    /**
     * Written only by setTaskDate and independent of taskId.
     */
    var taskDate = 0L
        private set
    private val hideNextLive = ErrorTracker<Any?>()
    private val showWindowLive = ErrorTracker<Any?>()
    private val dismissWindowLive = ErrorTracker<Any?>()
    private val settingUpdateLive = MutableLiveData<Int>()
    private val addWaypointRequestLive = MutableLiveData<Int?>()
    private val loadDefaultLive = MutableLiveData<Pair<Boolean, Long>>()
    private val taskNameLive = MutableLiveData<String?>()
    private val addWaypointLive = MutableLiveData<FlightRevGps?>()
    private val addPoiLive = MutableLiveData<FlightRevGps?>()
    fun editMode() = mode
    fun changeMode(newMode: Int) = setMode(newMode)
    fun lastSelectedWaypoint() = lastWaypoint
    fun pois() = pois
    fun listMode() = settingModeLive
    fun hideNextEvent() = hideNextLive
    fun showWindowEvent() = showWindowLive
    fun dismissWindowEvent() = dismissWindowLive
    fun startResultEvent() = sendStatusLive
    fun waypointUpdate() = getUpdatedWaypointIndex()
    fun settingUpdate(): LiveData<Int> = settingUpdateLive
    fun addWaypointRequest() = addWaypointRequestLive
    fun loadDefaultEvent() = loadDefaultLive
    fun taskItemClick() = selectedTask
    fun taskName() = taskNameLive
    fun addWaypointEvent() = addWaypointLive
    fun addPoiEvent() = addPoiLive
    fun isSending() = sending
    fun finishSending() { sending = false }
    fun setTaskDate(date: Long) { taskDate = date }
    /**
     * Does not set taskId, so the caller keeps the id it had.
     */
    suspend fun loadTask(path: String, globalPath: String) = coverWayPoint(path, globalPath)
    // The default task is the one cacheWaypoint left in the temp folder under its id.
    suspend fun loadDefaultTask(id: Long): Boolean {
        val dir = LocalFileManager.instance.waypointDir + File.separator + TEMP + File.separator
        val loaded = coverWayPoint("$dir$id.json", dir + "global.json")
        // taskId changes only on success, so a failed load keeps the current id.
        if (loaded) taskId = id
        return loaded
    }
    fun executeMission() {
        sending = true
        sendWaypointHead()
    }
    /**
     * Cancels both timers so neither timeout is reported later; the sending flag is left as it is.
     */
    fun release() {
        cancelHeadSend()
        cancelSendJob()
    }
    // Battery percent the route takes: its flight time against a full battery's (assumed 30 min).
    fun requiredBattery(): Int = totalDuration() * 100 / (30 * 60)

    // Called by MapFragment (helper map2): the flown part of a running route and the selection reset before a point is added
    val fliedPoints = ArrayList<CommonLatLng>()
    /**
     * A set, so a waypoint index is recorded once however often it is added.
     */
    private val fliedIndexes = HashSet<Int>()
    fun getFliedPath() = fliedPoints
    fun getFliedIndexes() = fliedIndexes
    fun clearFliedPoints() = fliedPoints.clear()
    /**
     * The flown path and the flown indexes are cleared by separate calls.
     */
    fun clearFliedRecords() = fliedIndexes.clear()
    /** "1" once a loaded task's route is to be drawn again (LoadDataCoroutine sets it). */
    val reloadAllWaypoints = MutableLiveData<String>()
    fun resetSelection() {
        setSelectedWaypoint(null)
        setSelectedPoi(null)
    }
    // Called by FlightControlLeftFragment (flightui2)
    /** Leave the route: (exit, without saving). */
    val startLive = MutableLiveData<Pair<Boolean, Boolean>>()
    @get:JvmName("waypointCountLive") val waypointCount = MutableLiveData<Int>()
    // Called by KernelActivity (as waypointViewModel / systemViewModel).
    fun currentTaskId(): Long = taskId
    fun startResult() = startResultEvent()
    fun resetStart() { progressLive.value = 0 }
    /** The drone asks for the waypoints again from index (its answer to them, KernelActivity). */
    fun updateProgress(index: Int, isFirst: Boolean) = sendWaypointData(index, isFirst)
    /** The drone took the whole route: the send's timeout ends and the mission is started. */
    fun completeProgress(isImport: Boolean) {
        // Cancelling the data timer keeps the 15 s timeout from reporting after success; an import
        // flag then moves progress to 90.
        cancelSendJob()
        requestWaypointTask(isImport)
    }
    /** Nothing in the tree fills these yet. */
    private val missionStatusLive = MutableLiveData<Int>()
    fun missionStatus(): MutableLiveData<Int> = missionStatusLive
    private val systemDialogLive = MutableLiveData<Any?>()
    fun systemDialogEvent(): LiveData<Any?> = systemDialogLive

    // Called by MapFragment and its pieces (ExitCheckContinuation, FinishIfConfirmedAction, Reload/Save callbacks; helper map4):
    // the exit check, the save requests MapFragment answers and the marker refresh events; nothing posts most of them yet.
    private val exitFlagLive = MutableLiveData<Boolean>()
    fun canExit(): LiveData<Boolean> = exitFlagLive
    fun updateExitFlag(allowed: Boolean) { exitFlagLive.value = allowed }
    fun exitDialog() = startLive
    private val activeLive = MutableLiveData<Boolean>()
    /**
     * postValue allows calls from any thread; the value reaches observers later on the main
     * thread.
     */
    fun setActive(active: Boolean) { activeLive.postValue(active) }
    /** Redraws the loaded route ("1" marks a started one, as LoadDataCoroutine sets). */
    suspend fun loadWaypoints(started: Boolean) { reloadAllWaypoints.postValue(if (started) "1" else "0") }
    /** The route is stored under the name the save dialog returned. */
    fun saveToFile(name: String) { currentTask.value?.name = name }
    var fileNameKey: Long = 0L
    /**
     * Copies taskId at call time; later changes to taskId do not follow.
     */
    fun fillTaskId() { fileNameKey = taskId }
    val pathPoint = MutableLiveData<CommonLatLng?>()
    val updateWaypointHeight = MutableLiveData<Int>()
    val updateWaypointAngle = MutableLiveData<Int>()
    val updatePoiAngle = MutableLiveData<Int>()
    val isLinkAllWaypoint = MutableLiveData<Boolean?>()
    val fakeTouch = MutableLiveData<Pair<Boolean, Int>>()
    val saveRouteDirect = ErrorTracker<Any?>()
    /** Save and Exit (the planner's exit dialog, the status bar's) raises flagLive: MapFragment asks for a name, saves and exits. */
    val saveRoute get() = flagLive
    val saveRouteInvoke = ErrorTracker<Any?>()
    val flightState = MutableLiveData<Pair<Int, Int>>()
    val filePath = MutableLiveData<String?>()
    val addDataFile = ErrorTracker<Any?>()
    val accessFence = MutableLiveData<Any?>()
    val realPath = ArrayList<CommonLatLng>()
    val totalPath = ArrayList<CommonLatLng>()
    /** A point added on the map reports its index through the add event, one from the list through the cache-add event. */
    fun getMapIndex() = indexLive
    fun getListIndex() = waypointIndexLive
    val flyingToStart = MutableLiveData<Boolean>()
    fun setFlyingToStart(flying: Boolean) { flyingToStart.value = flying }
}
