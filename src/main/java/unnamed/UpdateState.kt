package unnamed

/**
 * The camera's no-fly-zone update state (NoFlyZoneVersion.updateType). The app asks for an update
 * with type 0 (UpdateNoFlyZone); the camera reports UPDATED once the new data is in use.
 */
enum class UpdateState(val code: Int) {
    UPDATED(1)
}
