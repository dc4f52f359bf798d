package unnamed

/** The video size and frame rate that the camera reports, under the name that its replies use. */
typealias VideoSetting = VideoResolution
