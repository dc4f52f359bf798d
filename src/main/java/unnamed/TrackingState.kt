package unnamed

/** The camera work status under the name some view models use. */
typealias TrackingState = CameraStatus2
