package com.torrelin.atom.fragments.kernel

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.atom.bean.FlyFenceColor
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.CircleStyle
import unnamed.AircraftMarkerListener
import unnamed.CameraViewModel
import unnamed.FlightRevWaypointProgress
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.GpsListener
import unnamed.KernelViewModel
import unnamed.LayerManager
import unnamed.MapDelegate
import unnamed.MapFragmentBinding
import unnamed.MapStyle
import unnamed.MapboxMapController
import unnamed.NoFlyZoneViewModel
import unnamed.VideoViewModel

class MapFragment : BaseFragment<MapFragmentBinding>(),
    GpsListener,
    AircraftMarkerListener {

    private var callbackHolder: MapboxMapController? = null
    var selectedIndex = 0
    private var fenceColor: FlyFenceColor? = null
    private var blinkTick = 0
    private var fenceReady = false
    private var fenceLoading = false

    private var cachedBitmap: Bitmap? = null
    private var endIcon: Bitmap? = null
    private var droneNormalBitmap: Bitmap? = null
    private var selectIcon: Bitmap? = null
    private var screenshotBitmap: Bitmap? = null
    private var takeoffIcon: Bitmap? = null

    private var pointIcon: Bitmap? = null
    private var fenceIcon: Bitmap? = null

    private var mapStyle: MapStyle = MapStyle.NORMAL

    private val aircraftViewModelInternal: CameraViewModel
        get() = aircraftViewModel.value

    private val flightViewModelInternal: KernelViewModel
        get() = flightViewModel.value

    private val mapViewModelInternal: NoFlyZoneViewModel
        get() = mapViewModel.value

    private val zoneViewModel: GimbalViewModel
        get() = flightViewModel2.value

    private val waypointViewModelInternal: WaypointViewModel
        get() = waypointViewModel.value

    private val fenceViewModelInternal: FlightViewModel
        get() = fenceViewModel.value

    private fun applyMapStyle(style: MapStyle) {
        // Skips the MapDelegate call when the style is unchanged.
        if (mapStyle != style) {
            mapStyle = style
            MapDelegate.getInstance().setMapStyle(mapStyle)
        }
    }

    private fun applyAngleToMarker(angle: Float) {
        val fenceLoadingFlag = fenceViewModelInternal.markerRotateEnabled().value ?: false
        if (mapViewModelInternal.pendingPoint != null) {
            updateAircraftMarker(directToNorth = angle)
        }
        // The marker update above runs whatever the flag is; scaling needs both the flag and a
        // tapped point.
        if (!fenceLoadingFlag || mapViewModelInternal.lastTapped == null) return
        MapDelegate.getInstance().setPointScale(mapViewModelInternal.lastTapped!!, angle)
    }

    private var layerManager: LayerManager? = null

    private val mapViewModel: Lazy<NoFlyZoneViewModel> = activityViewModels<NoFlyZoneViewModel>()

    private val flightViewModel: Lazy<KernelViewModel> = activityViewModels<KernelViewModel>()

    private val droneViewModel: Lazy<VideoViewModel> = activityViewModels<VideoViewModel>()

    private val aircraftViewModel: Lazy<CameraViewModel> = activityViewModels<CameraViewModel>()

    private val fenceViewModel: Lazy<FlightViewModel> = activityViewModels<FlightViewModel>()

    private val flightViewModel2: Lazy<GimbalViewModel> = activityViewModels<GimbalViewModel>()

    private val waypointViewModel: Lazy<WaypointViewModel> = activityViewModels<WaypointViewModel>()

    /**
     * Null progress values are ignored.
     */
    private val linkObserver = Observer<FlightRevWaypointProgress?> { it ->
        it?.let { handleMapState(it) }
    }

    // what 1 makes the fence circle blink, what 2 polls the no-fly zone loading state
    private val blinkHandler = object : Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so MapDelegate calls here happen on the UI thread.
        override fun handleMessage(message: Message) {
            when (message.what) {
                1 -> {
                    blinkTick++
                    val obj = message.obj
                    // Without a target point or a CircleStyle payload this tick draws nothing, but
                    // the loop keeps running.
                    if (mapViewModelInternal.targetPoint != null && obj != null && obj is CircleStyle) {
                        val color = fenceColor
                        if (color != null) {
                            // Even ticks draw the stroke at alpha 102 and odd ticks at 0, so with
                            // the 500 ms repost the circle shows for half a second and hides for
                            // half a second.
                            color.setAlpha(if (blinkTick % 2 == 0) 102 else 0)
                            obj.setStrokeColor(color.withColor())
                            MapDelegate.getInstance().addCircle(
                                mapViewModelInternal.targetPoint!!,
                                mapViewModelInternal.originPoint,
                                obj
                            )
                        }
                    }
                    // Keeps the counter bounded. The wrap follows the odd tick 1001, and the next
                    // tick is 1, so that one cycle stays hidden for two ticks.
                    if (blinkTick > 1000) blinkTick = 0
                    // Reposts with the same CircleStyle whether or not anything was drawn, so the
                    // blink runs until what 1 messages are removed.
                    obtainMessage().also { msg ->
                        msg.what = 1
                        msg.obj = obj
                        sendMessageDelayed(msg, 500)
                    }
                }

                2 -> {
                    LogUtil.infoWithTag("MapFragment", "禁飞区加载状态:$fenceLoading")
                    // Clearing pending what 2 messages first leaves at most one poll queued,
                    // however often polling is started.
                    removeMessages(2)
                    if (fenceLoading) {
                        obtainMessage().also {
                            it.what = 2
                            sendMessageDelayed(it, 1000)
                        }
                    } else {
                        // The map state is reset only after loading has finished.
                        resetMapStateInternal(false)
                    }
                }
            }
        }
    }

    companion object
}
