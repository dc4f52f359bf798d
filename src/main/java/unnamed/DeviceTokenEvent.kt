package unnamed

/** Posted on AppEventBus: the state of the drone's device token (0 none, 1 fetching, 2 fetched not synced, 3 syncing, 4 synced). */
data class DeviceTokenEvent(val state: Int)
