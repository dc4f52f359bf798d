package unnamed

/** The SIM card information of the camera's 4G module. */
data class Cam4GSimInfo(var carrier: CarrierType? = null)
