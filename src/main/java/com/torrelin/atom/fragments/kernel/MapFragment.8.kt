package com.torrelin.atom.fragments.kernel

import android.graphics.BitmapFactory
import androidx.fragment.app.createViewModelLazy
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import com.torrelin.map.bean.CircleStyle
import com.torrelin.map.bean.LineStyle
import com.torrelin.map.bean.PointStyle
import com.torrelin.resource.R
import unnamed.AnchorType
import unnamed.FlightViewModel
import unnamed.GimbalViewModel
import unnamed.GpsListener
import unnamed.MapAnchor
import unnamed.MapDelegate
import unnamed.MapEventListener
import unnamed.MapFragmentBinding
import unnamed.PointType

// This excerpt holds the home point, aircraft marker and waypoint view state of the map screen,
// with its view model fields. Members it uses that are declared elsewhere in the class:
//   fun updateMarker(marker: Any?, view: View, bitmap: Boolean, point: CommonLatLng? = ..., replaceAnchor: Boolean)
//   private fun getFlightViewModelInternal(): ...
//   private fun getMapViewModelInternal(): ...
//   private fun getWaypointViewModelInternal(): WaypointViewModel
//   override fun clearHomePoint()
//   override fun clearGrayHomePoint()
//   override fun clearBlueHomePoint()
//   fun createMarkerView(rotate: Float, height: Float, alt: Int?, index: Int, isSelect: Boolean, isFlied: Boolean): View
class MapFragment : BaseFragment<MapFragmentBinding>(), GpsListener, MapEventListener {

    companion object {
        private const val TAG = "MapFragment"
    }

    /********************************** ViewModels START***************************************/
    val flightViewModel: Lazy<FlightViewModel> = createViewModelLazy(FlightViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    val gimbalViewModel: Lazy<GimbalViewModel> = createViewModelLazy(GimbalViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })
    val waypointViewModel: Lazy<WaypointViewModel> = createViewModelLazy(WaypointViewModel::class,
            { requireActivity().viewModelStore },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    /********************************** ViewModels END***************************************/

    override fun setBlueHomePoint(point: CommonLatLng) {
        // The blue, gray and regular home points are mutually exclusive. Each setter clears the
        // other two before drawing.
        clearHomePoint()
        clearGrayHomePoint()
        // The blue icon is centred on the point, while the gray and regular icons are
        // bottom-anchored so their tip sits on the point.
        val mapAnchor = MapAnchor(AnchorType.CENTER, floatArrayOf(0.5f, 0.5f))
        // While systemBlow() is true the blue marker is drawn unrotated. Otherwise it follows
        // uavYaw(), which may be null, hence the ?.toFloat() below.
        val rotate = if (getFlightViewModelInternal().systemBlow().value == true) 0f else getFlightViewModelInternal().uavYaw().value

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_home_point_blue), mapAnchor, rotate?.toFloat(),
                type = PointType.HOME_POINT.code())

        // Only the first call draws and stores the point handle. Later calls pass just the new
        // position, so the bitmap and rotation from the first draw are not sent again.
        if (getMapViewModelInternal().uavPoint() == null) {
            getMapViewModelInternal().uavPoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().uavPoint()!!,
                    PointStyle(position = point)
            )
        }
    }

    override fun setGrayHomePoint(point: CommonLatLng) {
        clearHomePoint()
        clearBlueHomePoint()
        val mapAnchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f, 1f))

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_map_home_disable), mapAnchor,
                type = PointType.GRAY_HOME_POINT.code())

        if (getMapViewModelInternal().grayUavPoint() == null) {
            getMapViewModelInternal().grayUavPoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().grayUavPoint()!!, PointStyle(position = point))
        }
    }

    override fun setHomePoint(point: CommonLatLng) {
        clearBlueHomePoint()
        clearGrayHomePoint()
        val mapAnchor = MapAnchor(AnchorType.BOTTOM, floatArrayOf(0.5f, 1f))

        val pointStyle = PointStyle(point, BitmapFactory.decodeResource(
                requireContext().resources, R.mipmap.icon_map_home), mapAnchor,
                type = PointType.HOME_POINT.code())

        if (getMapViewModelInternal().phonePoint() == null) {
            getMapViewModelInternal().phonePoint(MapDelegate.getInstance().drawPoint(pointStyle))
        } else {
            MapDelegate.getInstance().addPoint(getMapViewModelInternal().phonePoint()!!, PointStyle(position = point))
        }
    }

    override fun setLineStyle(lineStyle: LineStyle) {
        if (getMapViewModelInternal().lineBean() == null) {
            getMapViewModelInternal().lineBean(MapDelegate.getInstance().drawLine(lineStyle))
        } else {
            MapDelegate.getInstance().updateLineStyle(getMapViewModelInternal().lineBean()!!, lineStyle)
        }
    }

    override fun updateCircleStyle(circleStyle: CircleStyle) {
        if (getMapViewModelInternal().biasBean() == null) {
            // The returned map may hold "circle" and "line" handles. If "circle" is absent,
            // biasBean stays null and the next call draws a new circle.
            MapDelegate.getInstance().drawCircle(circleStyle)?.let {
                it["circle"]?.let {
                    getMapViewModelInternal().biasBean(it)
                }
                it["line"]?.let {
                    getMapViewModelInternal().lineBiasBean(it)
                }
            }
        } else {
            // lineBiasBean() may be null here if drawCircle returned no "line" entry.
            MapDelegate.getInstance().addCircle(getMapViewModelInternal().biasBean()!!, getMapViewModelInternal().lineBiasBean(), circleStyle)
        }
    }

    fun setPointFlied(index: Int, flied: Boolean) {
        var pos = index
        // Waypoints in reverse order: map the index from the other end of the list
        if (!getWaypointViewModelInternal().isForwardOrder()) {
            pos = getWaypointViewModelInternal().waypoints().size - 1 - index
        }
        // Bail out silently when the mapped position falls outside either the waypoint list or the
        // marker list. With 5 waypoints in reverse order, index 0 maps to pos 4 and index 5 maps
        // to -1, which is skipped.
        if (pos < 0 || pos >= getWaypointViewModelInternal().waypoints().size || pos >= getMapViewModelInternal().wagMarkeres().size) return
        LogUtil.infoWithTag(TAG, "setPointFlied=$pos flied=$flied")
        val bean = getWaypointViewModelInternal().waypoints()[pos]
        // The rebuilt marker is always unselected.
        val view = createMarkerView(
                getWaypointViewModelInternal().waypointRotate(pos),
                bean.height, bean.realAlt, pos, false, flied)

        // The bitmap flag is the inverse of flied.
        updateMarker(
                getMapViewModelInternal().wagMarkeres()[pos],
                view, !flied, replaceAnchor = true
        )
    }

}
