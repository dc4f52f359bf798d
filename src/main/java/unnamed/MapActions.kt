package unnamed

import android.graphics.Bitmap
import com.zenlenix.bean.CommonLatLng

/** Draws the remote's marker and clears the temporary points and lines of the flight map. */
interface MapActions {
    fun updateRemoterPoint(point: CommonLatLng?, directToNorth: Float? = null, iconBmp: Bitmap? = null)
    fun clearDraggedPoint()
    fun clearRouteStart()
    fun clearRouteEnd()
    fun clearPendingZone()
    fun clearLastTapped()
    fun clearTargetAndOrigin()
    fun clearDestinationPoint()
    fun clearPendingPointOnExit()
}
