package unnamed

import com.torrelin.protocol.data.bean.WaypointOptionsBean

/** Receives the option row that was tapped in the waypoint option list. */
fun interface UnaryCallback {
    fun invoke(option: WaypointOptionsBean)
}
