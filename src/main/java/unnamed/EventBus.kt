package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * App-wide events: any object posted reaches every observer of its class that is alive at that
 * moment, on the main thread, until the observer's lifecycle is destroyed or the job that
 * observe returns is cancelled.
 */
object EventBus {
    private val events = MutableSharedFlow<Any>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    @JvmStatic fun post(event: Any) {
        events.tryEmit(event)
    }

    @JvmStatic fun send(event: Any) = post(event)

    @JvmStatic fun <T> observe(owner: LifecycleOwner, type: Class<T>, action: (T) -> Unit): Job {
        return owner.lifecycleScope.launch(Dispatchers.Main) {
            events.collect { if (type.isInstance(it)) action(type.cast(it)) }
        }
    }

    @JvmStatic fun <T> subscribe(owner: LifecycleOwner, type: Class<T>, action: (T) -> Unit) = observe(owner, type, action)
    @JvmStatic fun <T> observeFlow(owner: LifecycleOwner, type: Class<T>, action: (T) -> Unit) = observe(owner, type, action)
    @JvmStatic fun <T> observeSimpleFlow(owner: LifecycleOwner, type: Class<T>, action: (T) -> Unit) = observe(owner, type, action)
}
