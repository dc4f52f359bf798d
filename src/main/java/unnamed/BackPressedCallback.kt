package unnamed

/** LoginFragment's back handler is the activity library's callback. */
typealias BackPressedCallback = androidx.activity.OnBackPressedCallback
