package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.model.waypoint.WaypointTaskItem
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.resource.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CameraViewModel
import unnamed.FileUtil
import unnamed.FragmentToast
import unnamed.GimbalViewModel
import unnamed.GpsListener
import unnamed.LocationService2
import unnamed.MapDelegate
import unnamed.MapFragmentBinding
import unnamed.MapListener
import unnamed.MapboxMapController
import unnamed.NoFlyZoneViewModel
import unnamed.VideoViewModel
import unnamed.WaypointNormalBinding
import unnamed.WaypointSelectBinding

class MapFragment : BaseFragment<MapFragmentBinding>(), MapListener, GpsListener {
    private val droneViewModel by activityViewModels<VideoViewModel>()
    private val aircraftViewModel by activityViewModels<CameraViewModel>()
    private val mapViewModel by activityViewModels<NoFlyZoneViewModel>()
    private val gimbalViewModel by activityViewModels<GimbalViewModel>()
    private val waypointViewModel by activityViewModels<WaypointViewModel>()
    private val blinkHandler: BlinkHandler = BlinkHandler(this)
    private var callbackHolder: MapboxMapController? = null

    private var selectedIndex = -1

    private var cachedBitmap: Bitmap? = null

    private var layerManager: Job? = null

    private var screenshotBitmap: Bitmap? = null

    private var fenceLoading = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The shared map delegate keeps its own state, so it is forwarded the bundle as well.
        MapDelegate.getInstance().onSaveInstanceState(outState)
    }

    fun getMapViewModel(): VideoViewModel {
        return droneViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBind.mapContainer.setRoundRadius(17)
        // The map view comes from a shared MapDelegate instance. It is attached before onCreate
        // receives the saved state.
        mBind.mapContainer.addView(MapDelegate.getInstance().getMapView())
        MapDelegate.getInstance().onCreate(savedInstanceState)

        LocationService2.getInstance().addOnLocationChangedListener(this)
    }

    override fun onResume() {
        super.onResume()
        MapDelegate.getInstance().onResume()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        MapDelegate.getInstance().onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        MapDelegate.getInstance().onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        layerManager?.cancel()
        layerManager = null
        MapDelegate.getInstance().onDestroy()
        getMapViewModelInternal().clearAll()
        LocationService2.getInstance().removeOnLocationChangedListener(this)
        blinkHandler.removeCallbacksAndMessages(null)
        // Every registration made for this fragment is undone here: the job, the map delegate, the
        // location listener, the pending handler messages and the link observer.
        getFenceViewModelInternal().getLinkState().removeObserver(linkObserver)
    }

    /**
     * 航点创建marker
     */
    private fun createMarkerView(
        rotate: Float, height: Float, alt: Int?, index: Int, selected: Boolean, isFlied: Boolean = false
    ): View {
        if (selected) {
            val waypointSelectBinding = WaypointSelectBinding.inflate(LayoutInflater.from(requireContext()))
            // A heading strictly between -90 and 90 hides the top label, and anything else hides
            // the bottom one. Exactly 90 or -90 hides the bottom.
            if (rotate > -90 && rotate < 90) {
                waypointSelectBinding.llTop.visibility = View.INVISIBLE
            } else {
                waypointSelectBinding.llBottom.visibility = View.INVISIBLE
            }
            alt?.let {
                waypointSelectBinding.tvHeightTopAlt.text =
                    getFenceViewModelInternal().formatAltitudeDefault(it)
                waypointSelectBinding.tvHeightBottomAlt.text =
                    getFenceViewModelInternal().formatAltitudeDefault(it)
            } ?: run {
                waypointSelectBinding.tvHeightTopAlt.visibility = View.GONE
                waypointSelectBinding.tvHeightBottomAlt.visibility = View.GONE
            }
            // Heights of 10 and above are shown as a whole number (12.7 becomes 12). Lower heights
            // keep one decimal through formatDistance.
            if (height >= 10) {
                waypointSelectBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatAltitudeDefault(height.toInt())
                waypointSelectBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatAltitudeDefault(height.toInt())
            } else {
                waypointSelectBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
                waypointSelectBinding.tvHeightBottom.text = getFenceViewModelInternal().formatDistance(height, 1)
            }
            // The pointer faces opposite the given heading. Example: 30 becomes 210.
            waypointSelectBinding.ivPoint.rotation = rotate + 180
            // index is zero-based, but the label shown is one-based.
            waypointSelectBinding.tvIndex.text = (index + 1).toString()
            return waypointSelectBinding.root
        } else {
            val waypointNormalBinding = WaypointNormalBinding.inflate(LayoutInflater.from(requireContext()))
            if (rotate > -90 && rotate < 90) {
                waypointNormalBinding.llTop.visibility = View.INVISIBLE
            } else {
                waypointNormalBinding.llBottom.visibility = View.INVISIBLE
            }
            if (isFlied){
                waypointNormalBinding.ivPoint.setImageResource(R.mipmap.icon_waypoint_flied)
            }
            alt?.let {
                waypointNormalBinding.tvHeightTopAlt.text = getFenceViewModelInternal().formatAltitudeDefault(it)
                waypointNormalBinding.tvHeightBottomAlt.text = getFenceViewModelInternal().formatAltitudeDefault(it)
            } ?: run {
                waypointNormalBinding.tvHeightTopAlt.visibility = View.GONE
                waypointNormalBinding.tvHeightBottomAlt.visibility = View.GONE
            }
            if (height >= 10) {
                waypointNormalBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatAltitudeDefault(height.toInt())
                waypointNormalBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatAltitudeDefault(height.toInt())
            } else {
                waypointNormalBinding.tvHeightTop.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
                waypointNormalBinding.tvHeightBottom.text =
                    getFenceViewModelInternal().formatDistance(height, 1)
            }
            waypointNormalBinding.ivPoint.rotation = rotate + 180
            waypointNormalBinding.tvIndex.text = (index + 1).toString()
            return waypointNormalBinding.root
        }
    }

    /**
     * Any link state emission resets the state in the map view model, whatever value it carries.
     */
    private val linkObserver = Observer<Any> {
        mapViewModel.resetLinkState()
    }

    /**
     * 移除航点 并重绘受影响的航点view
     */
    infix fun removeWaypoint(it: Int) {
        // Out-of-range indices are ignored without logging.
        if (it in 0..getMapViewModelInternal().getWaypointMarkers().lastIndex) {
            LogUtil.infoWithTag("MapFragment", "removeWayPoint index=$it")
            // The map point is removed while the marker is still in the list, because removeAt
            // drops the only reference used here.
            MapDelegate.getInstance().removePoint(getMapViewModelInternal().getWaypointMarkers()[it])
            getMapViewModelInternal().getWaypointMarkers().removeAt(it)
            if (!getMapViewModelInternal().getWaypointMarkers().isEmpty()) {
                // After removeAt, an index equal to the new size means the removed marker was the
                // last one. The new last marker is then redrawn as the selected style. This reads
                // getWaypoints() at the same index as the marker list, so both lists must have the
                // same length here.
                if (it == getMapViewModelInternal().getWaypointMarkers().size) {
                    val index = getWaypointViewModelInternal().getWaypoints().lastIndex
                    val data = getWaypointViewModelInternal().getWaypoints().last()
                    val view: View = createMarkerView(
                        getWaypointViewModelInternal().getWaypointRotation(index), data.height, data.realAlt, index, true
                    )
                    updateMarkerWithDefaults(
                        getMapViewModelInternal().getWaypointMarkers()[index], view, flag = true
                    )
                } else {
                    // Indices from it onward shift down by one, so their number labels change. The
                    // point just before is redrawn too, clamped to 0. Example: removing index 3 of
                    // six markers redraws 2..4, and only 4 is drawn as selected.
                    for (i in (it - 1).coerceAtLeast(0)..getMapViewModelInternal().getWaypointMarkers().lastIndex) {
                        val data = getWaypointViewModelInternal().getWaypoints()[i]
                        val view: View = createMarkerView(
                            getWaypointViewModelInternal().getWaypointRotation(i),
                            data.height,
                            data.realAlt,
                            i,
                            i == getMapViewModelInternal().getWaypointMarkers().lastIndex
                        )
                        updateMarkerWithDefaults(
                            getMapViewModelInternal().getWaypointMarkers()[i], view, flag = true
                        )
                    }
                }
                // After any removal that leaves markers, the selection moves to the last marker,
                // not to the neighbour of the removed one.
                getMapViewModelInternal().setSelectedPoint(getMapViewModelInternal().getWaypointMarkers().last())
            }
            // Runs even when the list is now empty, so the route line always matches the remaining
            // markers.
            refreshRouteLine()
        }
    }

    /**
     * 选中某个兴趣点
     */
    infix fun selectPoi(it: Int) {
        if (it in 0..< getMapViewModelInternal().getPoiMarkers().size) {
            LogUtil.infoWithTag("MapFragment", "selectPoi index=$it")
            // The previous selection is cleared before the new one is set, so only one POI is
            // shown as selected.
            clearPoiSelection()
            getMapViewModelInternal().setSelectedPoi(getMapViewModelInternal().getPoiMarkers()[it])
            updatePoiMarker(true, it)
        }
    }

    /**
     * 选中某个航点
     */
    infix fun selectPoint(it: Int) {
        if (it in 0..< getMapViewModelInternal().getWaypointMarkers().size) {
            LogUtil.infoWithTag("MapFragment", "selectPoint index=$it")
            clearPointSelection()
            getMapViewModelInternal().setSelectedPoint(getMapViewModelInternal().getWaypointMarkers()[it])
            selectAndRotateDefaults(
                getWaypointViewModelInternal().getWaypointRotation(it), true, it
            )
        }
    }

    /**
     * 清除选中
     */
    override fun clearSelection() {
        // Does nothing when no selection marker exists.
        getMapViewModelInternal().getSelectionMarker()?.apply {
            MapDelegate.getInstance().removePoint(this)
            getMapViewModelInternal().setSelectionMarker(null)
        }
    }

    infix fun restoreRoute(c: Long) {
        lifecycleScope.launch(Dispatchers.IO) {
            val cacheId = getWaypointViewModelInternal().getCacheId()
            LogUtil.infoWithTag("MapFragment","还原航线id=$c,cacheId=${getWaypointViewModelInternal().getCacheId()}")
            // A cacheId above 0 means a cached route exists. With no cache, waypoints are reloaded
            // through the alternate coroutine.
            if (cacheId > 0) {
                val cachedWayPath =
                    LocalFileManager.getInstance().waypointDir + File.separator + "temp" + File.separator + "${cacheId}.json"
                // A different route id discards the cache and reloads. The same id copies the
                // cached file over global.json, but only when its text differs from the current
                // route JSON.
                if (c != cacheId) {
                    lifecycleScope.launch(Dispatchers.IO, block = ReloadWaypointsCoroutine(this@MapFragment))
                    mapViewModel.clearWaypoints()
                } else {
                    val content = FileUtil.readFileText(cachedWayPath)
                    if (content != getWaypointViewModelInternal().getRouteJson()) {
                        copyFileAsync(
                            cachedWayPath,
                            LocalFileManager.getInstance().waypointDir + File.separator + "temp" + File.separator + "global.json",
                            c
                        )
                    } else {
                        LogUtil.infoWithTag("MapFragment", "航线数据没有变化")
                    }
                }
            } else {
                lifecycleScope.launch(Dispatchers.IO, block = ReloadWaypointsAltCoroutine(this@MapFragment))
                mapViewModel.clearWaypoints()
            }
        }
    }

    fun saveBitmap(d: Bitmap?, e: (Bitmap?) -> Unit) {
        // The name is built before launching so the same name is both saved and passed to the
        // callback.
        val name = "task_${System.currentTimeMillis()}.jpg"
        val c = getWaypointViewModelInternal().getTaskDir() + File.separator + name
        lifecycleScope.launch(Dispatchers.IO) {
            clearOverlays()
            // 保存文件
            LogUtil.infoWithTag("MapFragment", "saveBitmap ${FileUtil.saveBitmap(c, d, 20)}")
            // The callback is delivered on the main thread after the file write finishes.
            withContext(Dispatchers.Main, MapFragmentExportContinuation(e, name))
        }
    }

    infix fun captureScreenshot(b: (Bitmap?) -> Unit) {
        // With video showing, the frame comes from the video model. Otherwise the map is
        // snapshotted once it reports ready.
        if (getAircraftViewModel().isVideoVisible()) {
            getMapViewModel().captureFrame { bitmap ->
                clearOverlays()

                // The job is read into a local so the completion check and cancel act on the same
                // instance.
                val job = layerManager
                if (job != null && !job.isCompleted) {
                    job.cancel()
                    layerManager = null
                }

                b(bitmap)
            }
        } else {
            MapDelegate.getInstance().setMapReadyCallback {
                onSnapshotTaken(it, b)
            }
        }

    }

    infix fun saveWaypointTask(c: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            LogUtil.infoWithTag("MapFragment","saveWaypointTask taskId="+getWaypointViewModelInternal().getTaskId())
            var name = System.currentTimeMillis().toString() + ".json"
            var taskName = ""
            val item = WaypointDatabase.find(getWaypointViewModelInternal().getTaskId())
            var reFlyNum = 0
            // A stored task keeps its file path, name and reFlyNum, so saving overwrites the same
            // file. A new task gets a timestamped file and takes its name from the current task,
            // or stays empty.
            if (item != null) {
                name = item.path
                taskName = item.name
                reFlyNum = item.reFlyNum
            } else {
                val task = getWaypointViewModelInternal().getCurrentTask().value
                if (task != null) {
                    taskName = task.name
                }
            }
            var saveItem = WaypointTaskItem(
                getWaypointViewModelInternal().getTaskId(),
                System.currentTimeMillis(),
                taskName,
                c,
                getWaypointViewModelInternal().getTotalDistance().toInt(),
                getWaypointViewModelInternal().getWaypoints().size,
                getWaypointViewModelInternal().getTotalTime(),
                reFlyNum,
                name
            )
            //save item in db
            WaypointDatabase.updateOrSave(saveItem)
            //save content in file
            getWaypointViewModelInternal().saveRouteToFile(getWaypointViewModelInternal().getTaskDir() + File.separator + name)
            // global.json in the task directory is overwritten on every save.
            getWaypointViewModelInternal().saveGlobalToFile(getWaypointViewModelInternal().getTaskDir() + File.separator + "global.json")
            withContext(Dispatchers.Main, ExitCheckContinuation(this@MapFragment))
        }
    }

    fun syncState(z2: Boolean) {
        FragmentToast.launchIo(
            this, CheckPermissionCoroutine(z2, this)
        )
    }

    private fun scheduleUpdate() {
        // Dropping any pending message 2 first keeps at most one queued, so repeated calls push
        // the update 1000 ms past the last call.
        blinkHandler.removeMessages(2)
        val m = blinkHandler.obtainMessage()
        m.what = 2
        blinkHandler.sendMessageDelayed(m, 1000)
    }

    override fun onLocationStopped() {}

    companion object
}
