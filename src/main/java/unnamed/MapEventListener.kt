package unnamed

import com.zenlenix.bean.CommonLatLng
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.LineStyle

/** Map events and the home point and fence drawing the flight map answers them with. */
interface MapEventListener {
    fun onZoomLevelChanged(level: Int)
    fun setHomePoint(point: CommonLatLng)
    fun setGrayHomePoint(point: CommonLatLng)
    fun setBlueHomePoint(point: CommonLatLng)
    fun clearHomePoint()
    fun clearGrayHomePoint()
    fun clearBlueHomePoint()
    fun setLineStyle(lineStyle: LineStyle)
    fun updateCircleStyle(circleStyle: CircleStyle)
}
