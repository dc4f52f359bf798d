/*
 * Each block is wrapped in an Observer, registered with observeForever and kept in a list, so
 * clearObservers removes exactly those. No lifecycle removes them, so callers must call it.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.drasano.sc.enums.SoundType

/** The current long alert (null for none), observed without a lifecycle. */
class SoundTypeLiveData : MutableLiveData<SoundType?>() {
    private val observers = mutableListOf<Observer<SoundType?>>()

    fun addObserver(block: (SoundType?) -> Unit) {
        val observer = Observer<SoundType?> { block(it) }
        observers += observer
        observeForever(observer)
    }

    fun clearObservers() {
        observers.forEach { removeObserver(it) }
        observers.clear()
    }
}
