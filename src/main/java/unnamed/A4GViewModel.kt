package unnamed

/** The 4G licence and SIM screen's model: the device detail activity's AgoraViewModel, shared with its 4G page. */
typealias A4GViewModel = AgoraViewModel
