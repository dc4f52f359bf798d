/*
 * Lets code without a lifecycle subscribe to a Boolean through plain lambdas: addObserver wraps
 * each lambda and registers it forever, keeping the wrapper so clearObservers can unregister each
 * one.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A Boolean LiveData observed without a lifecycle: addObserver until clearObservers. */
class BooleanLiveData : MutableLiveData<Boolean>() {
    private val observers = mutableListOf<Observer<Boolean>>()

    fun addObserver(block: (Boolean) -> Unit) {
        val observer = Observer<Boolean> { block(it) }
        observers += observer
        observeForever(observer)
    }

    fun clearObservers() {
        observers.forEach { removeObserver(it) }
        observers.clear()
    }
}
