package unnamed

import com.torrelin.resource.R

/** Flight state shown in the status bar, from disconnected to the automatic flight modes, with its title. */
enum class FlightState(private val titleRes: Int) {
    DISCONNECT(R.string.Navigation_Bar_Drone_not_connected),
    RC_DISCONNECT(R.string.Navigation_Bar_RC_not_connected),
    UNABLE_TAKE_OFF(R.string.Navigation_Bar_Unable_to_take_off),
    CAREFUL_TAKE_OFF(R.string.Navigation_Bar_Take_off_with_caution),
    ALLOW_TAKE_OFF(R.string.Navigation_Bar_Takeoff_permitted),
    COUNTER_4GTAKEOFF(R.string.Navigation_Bar_4G_After_300s_it_will_not_be_possible_to_take_off),
    TAKING_OFF(R.string.Navigation_Bar_Taking_off),
    FLYING(R.string.Navigation_Bar_In_flight),
    CRUISE(R.string.Navigation_Bar_Cruise_Control),
    RETURNING(R.string.Navigation_Bar_Returning),
    DESCEND_RETURNING(R.string.Navigation_Bar_Descending_returning),
    LANDING(R.string.Navigation_Bar_Landing),
    URGENCY_STOP(R.string.Navigation_Bar_Emergency_Propeller_Stop),
    AI_SHORTFILM(R.string.AI_QuickShots),
    AI_FOLLOW(R.string.AI_Follow),
    TRAJECTORY_FLIGHT(R.string.Navigation_Bar_Waypoint),
    TIME_LAPSE(R.string.Hyperlapse),
    AI_WEIGHTLESSNESS(R.string.Weightlessness),
    AI_NIGHTING(R.string.AI_Night_Mode),
    PANORAMICING(R.string.Pano);

    fun getTitleRes(): Int = titleRes

    // Called by MapFragment (helper map4): the automatic modes that keep the route drawn.
    val isInWaypoint: Boolean get() = this == TRAJECTORY_FLIGHT
    val isInOrbit: Boolean get() = this == AI_SHORTFILM
    val isInFollow: Boolean get() = this == AI_FOLLOW
}
