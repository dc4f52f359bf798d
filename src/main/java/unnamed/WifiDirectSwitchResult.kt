package unnamed

/** The camera's reply (sub-message -46) to a Wi-Fi direct switch; its arrival ends the gallery's repeated sends. */
class WifiDirectSwitchResult : BasePacket2()
