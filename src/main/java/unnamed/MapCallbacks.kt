package unnamed

import android.graphics.Bitmap
import com.torrelin.atom.bean.FlightPointConfig

/** Moves the aircraft marker on the map. */
interface MapCallbacks {
    fun updateDronePosition(flightPointConfig: FlightPointConfig?, iconBmp: Bitmap?)
}
