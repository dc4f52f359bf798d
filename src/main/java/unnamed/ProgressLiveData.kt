package unnamed

import androidx.lifecycle.MutableLiveData

/** LiveData for a step or progress value that a screen follows (upload percent, calibration step). */
class ProgressLiveData : MutableLiveData<Any?> {
    constructor() : super()
    constructor(initial: Any?) : super(initial)
}
