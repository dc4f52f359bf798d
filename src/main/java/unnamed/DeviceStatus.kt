package unnamed

/** Health of a drone part in the big-package check. */
enum class DeviceStatus { UNKNOWN, NORMAL, ABNORMAL }
