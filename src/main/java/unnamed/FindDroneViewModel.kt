/*
 * Keeps the find-drone screen's state in LiveData and passes map work to a delegate. The view
 * model listens for link changes and republishes each one as a ConnectInfo paired with the current
 * device. FindDroneMapDelegate forwards lifecycle, style, camera, marker and line calls to a
 * MapController given through setController. Until a controller is set, every call does nothing,
 * and the ones that return a value give null or false.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.zenlenix.bean.CommonLatLng

/**
 * State of the find-drone map: the link state, the phone's place and heading, the chosen style
 * and the markers and lines drawn so far.
 */
class FindDroneViewModel : BaseViewModel(), ConnectStateListener {
    val mapDelegate = FindDroneMapDelegate()
    val connectState = MutableLiveData<ConnectInfo>()
    val gpsOpen = MutableLiveData<Boolean>()
    val azimuth = MutableLiveData<Float>()
    val userLocation = MutableLiveData<CommonLatLng?>()
    val mapStyle = MutableLiveData<MapStyle>()
    val followCompass = MutableLiveData<Boolean>()
    /**
     * These are typed Any because the delegate's addMarker and addLine return untyped handles;
     * null means nothing has been drawn yet.
     */
    var remoteMarker: Any? = null
    var droneMarker: Any? = null
    var homeMarker: Any? = null
    var controlLine: Any? = null
    var homeLine: Any? = null

    /** True while the aircraft itself is linked. */
    fun isConnect(): Boolean = connectState.value?.state == ConnectState.FLIGHT_CONNECT

    override fun onConnectStateChanged(state: ConnectState) {
        // postValue lets the callback arrive on any thread. Several posts made before the main
        // thread runs leave only the last value.
        connectState.postValue(ConnectInfo(DeviceHolder.getDevice(), state))
    }
}

/** The find-drone screen's calls on its map, passed to the map controller it is given. */
class FindDroneMapDelegate {
    private var controller: MapController? = null

    fun setController(controller: MapController) {
        this.controller = controller
    }

    fun getMapView(): Any? = controller?.getView()
    fun onCreate(bundle: Bundle?) { controller?.onCreate(bundle) }
    fun onResume() { controller?.onResume() }
    fun onPause() { controller?.onPause() }
    fun onLowMemory() { controller?.onLowMemory() }
    fun onSaveInstanceState(outState: Bundle?) { controller?.onSaveInstanceState(outState) }
    fun onDestroy() { controller?.onDestroy() }

    /**
     * Turns on all five gesture switches that the controller's setGestureSettings takes.
     */
    fun setUiSettings() { controller?.setGestureSettings(true, true, true, true, true) }
    fun setMapStyle(style: MapStyle) { controller?.setMapStyle(style) }
    fun getMapStyleName(): String? = controller?.getStyleName()
    /**
     * The screen's map-loaded listener is registered as the controller's style-loaded callback.
     */
    fun setOnMapLoadedListener(listener: () -> Unit) { controller?.setStyleLoadedCallback(listener) }
    fun setOnMapClickListener(listener: LatLngCallback) { controller?.setMapClickCallback(listener) }
    fun setOnMarkerClickListener(listener: (Any) -> Unit) { controller?.setAnnotationClickListener(listener) }

    fun moveCamera(latLng: CommonLatLng, zoom: Float) { controller?.moveCamera(latLng, zoom, true) }
    fun setMapBearing(bearing: Float) { controller?.setBearing(bearing, false) }

    fun addMarker(style: PointStyle): Any? = controller?.addPoint(style)
    fun updateMarker(marker: Any, style: PointStyle) { controller?.updatePoint(marker, style) }
    fun setMarkerRotation(marker: Any, rotation: Float) { controller?.setPointRotation(marker, rotation) }
    fun addLine(style: LineStyle): Any? = controller?.addLine(style)
    fun updateLine(line: Any, style: LineStyle) { controller?.updateLine(line, style) }

    /** Whether the remote at [from], heading [azimuth], points at [to]. */
    fun isFacingTarget(from: CommonLatLng, to: CommonLatLng, azimuth: Int): Boolean =
        controller?.isWithinRange(from, to, azimuth) == true
}
