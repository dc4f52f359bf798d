package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Holds the fault code the care buy error page shows. */
class CareBuyErrorViewModel : ViewModel() {
    private val errorCode = MutableLiveData<String>()

    fun errorCode(): MutableLiveData<String> = errorCode
}
