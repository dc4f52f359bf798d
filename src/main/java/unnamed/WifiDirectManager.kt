package unnamed

/** The gallery's name for the smart-transfer Wi-Fi link. */
typealias WifiDirectManager = WifiController
