package unnamed

/** Mobile network operator of the 4G module's SIM. */
enum class CarrierType { CDMA, WCDMA, CMCC }
