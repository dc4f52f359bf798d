package unnamed

/** Posted on AppEventBus: the state of the app's topic (stream channel) token and service (0 none, 1 fetching, 2 fetched, 3 service started). */
data class AppTopicEvent(val state: Int)
