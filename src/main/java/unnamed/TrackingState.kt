package unnamed

/** The camera's busy state under the name that the view models use. */
typealias TrackingState = CameraStatus2
