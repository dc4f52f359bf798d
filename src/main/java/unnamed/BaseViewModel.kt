package unnamed

import androidx.lifecycle.ViewModel

/** Base of the app's screen view models. */
open class BaseViewModel : ViewModel()
