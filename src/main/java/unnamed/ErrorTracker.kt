package unnamed

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A one-shot event: each value set is delivered once, to the first active observer, and is not
 * replayed to observers that come later (such as after a rotation).
 */
class ErrorTracker<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) observer.onChanged(value)
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sends the event without a value. */
    @MainThread
    /** Drops an event not yet delivered, so a later observer does not get a stale one. */
    fun reset() = pending.set(false)

    fun call() {
        value = null
    }

    @MainThread
    fun emit() = call()

    @MainThread
    fun post() = call()

    @MainThread
    fun navigate() = call()

    @MainThread
    fun trigger() = call()

    @MainThread
    fun format() = call()

    @MainThread
    fun show() = call()
}
