package unnamed

/** The frame rates of the fps picker, under the name the camera settings panel uses. */
typealias VideoFps = PickerItem
