package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PollingViewModel : ViewModel() {
    var isRunning = false
    val resultLiveData = MutableLiveData<Any?>()
    val pollingLiveData = MutableLiveData<Boolean>()

    fun reset() {
        // Sends the plain header for the same key that the polling loop writes.
        isRunning = false
        val key = KeyCatalog.getKey()
        KeyCommandSender.getInstance().setOrClear(key, ProtocolHeaders.header)
    }

    fun startPolling() {
        viewModelScope.launch(ThemeDefaults.colorScheme) {
            // Resends headerValue every 500 ms on the default dispatcher until isRunning becomes
            // true or the ViewModel is cleared. Each call starts another loop.
            while (!isRunning) {
                val key = KeyCatalog.getKey()
                KeyCommandSender.getInstance().setOrClear(key, ProtocolHeaders.headerValue)
                delay(500)
            }
        }
    }

    fun setPollingValue(value: Boolean) {
        pollingLiveData.value = value
    }
}
