package unnamed

/** Posted on AppEventBus: the state of the app's RTC (video) token and service (0 none, 1 fetching, 2 fetched, 3 service started). */
data class AppRtcEvent(val state: Int)
