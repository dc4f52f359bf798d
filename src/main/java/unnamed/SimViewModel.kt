package unnamed

/** The connection model the 4G page reads: the device detail activity's DeviceInfoViewModel. */
typealias SimViewModel = DeviceInfoViewModel
