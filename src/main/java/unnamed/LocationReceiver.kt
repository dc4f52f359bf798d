package unnamed

import com.zenlenix.bean.CommonLatLng

/** Draws what is known of the aircraft, its home and the remote on the find-drone map. */
interface LocationReceiver {
    fun drawRouteLine(dronePoint: CommonLatLng, controlPoint: CommonLatLng)
    fun updateRemotePoint(point: CommonLatLng, iconId: Int?)
    fun drawDronePoint(point: CommonLatLng, directToNorth: Float, iconId: Int?)
    fun drawHomePoint(point: CommonLatLng)
    fun drawDroneHomeLine(dronePoint: CommonLatLng, homePoint: CommonLatLng)
    fun showFlightConnectState()
    fun showDisconnectedState()
    fun showRcConnectState()
}
