package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * App events under one name: [post] and [subscribe] go through EventBus (observers bound to a
 * lifecycle), [instance] is the Rx bus that registerSimpleRxBus observes.
 */
object AppEventBus {
    @JvmStatic
    val instance: EventBus2 get() = EventBus2.getLazyInstance().value as EventBus2

    @JvmStatic
    fun post(event: Any) = EventBus.post(event)

    @JvmStatic
    fun <T> subscribe(owner: LifecycleOwner, type: Class<T>, action: (T) -> Unit) = EventBus.subscribe(owner, type, action)
}
