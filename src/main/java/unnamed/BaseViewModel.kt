package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrovia.common.model.CommonToast

/** Base of the app's screen view models. */
open class BaseViewModel : ViewModel() {
    /** Toast the screen shows for this model. */
    open val commonToast: MutableLiveData<CommonToast> = MutableLiveData()
}
