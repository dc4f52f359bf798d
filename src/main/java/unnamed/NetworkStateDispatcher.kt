package unnamed

/** Posts each network change app-wide on EventBus, where view models observe NetworkType. */
object NetworkStateDispatcher {
    @JvmStatic fun notifyNetworkType(type: NetworkType) = EventBus.post(type)
}
