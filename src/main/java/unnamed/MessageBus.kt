package unnamed

/** Posts app events to the Rx bus that screens observe with registerSimpleRxBus. */
object MessageBus {
    @JvmStatic
    fun getDefault(): MessageBus = this

    @JvmStatic
    fun post(event: Any) = (EventBus2.getLazyInstance().value as EventBus2).sendEvent(event)
}

/** RTM connection infos go out on the same bus. */
typealias RtmInfoBus = MessageBus
