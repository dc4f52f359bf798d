package unnamed

/** Posted on AppEventBus: the state of the app's RTM (message) token and service (0 none, 1 fetching, 2 fetched, 3 service started). */
data class AppRtmEvent(val state: Int)
