package unnamed

/**
 * What the camera does: at a waypoint (NONE, PHOTO, START_RECORD, STOP_RECORD, whose [value] is
 * also the position on the waypoint action wheel), or the action a camera reply reports.
 */
enum class CameraAction(val value: Int) {
    NONE(0), PHOTO(1), START_RECORD(2), STOP_RECORD(3), TAKE_PHOTO(4), RECORD(5), STOP_RECORDING(6);

    companion object {
        /** A value the app does not know reads as NONE. */
        @JvmStatic
        fun fromValue(value: Int): CameraAction = values().firstOrNull { it.value == value } ?: NONE

        /** The name the waypoint screens show for a waypoint action. */
        @JvmStatic
        fun getName(context: android.content.Context, action: CameraAction): String = context.getString(
            when (action) {
                PHOTO, TAKE_PHOTO -> com.torrelin.resource.R.string.Waypoint_Camera_Take_Photo
                START_RECORD, RECORD -> com.torrelin.resource.R.string.Waypoint_Camera_Start_REC
                STOP_RECORD, STOP_RECORDING -> com.torrelin.resource.R.string.Waypoint_Camera_Stop_REC
                NONE -> com.torrelin.resource.R.string.Waypoint_Camera_None
            }
        )
    }
}
