package unnamed

/**
 * Runs one video synthesis at a time for the preview screen and reports its state to one callback.
 * Nothing in the tree starts a synthesis yet, so it stays idle until a caller does.
 */
class VideoSynthesisManager private constructor() {

    companion object {
        private val shared by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { VideoSynthesisManager() }

        @JvmStatic
        fun getInstance(): VideoSynthesisManager = shared
    }

    private var running = false
    private var onStateCallback: ((Boolean) -> Unit)? = null

    fun isIdle(): Boolean = !running

    fun setOnStateCallback(callback: ((Boolean) -> Unit)?) {
        onStateCallback = callback
    }

    /** Stops the running synthesis; the callback hears of it unless it was cleared first. */
    fun release() {
        if (running) {
            running = false
            onStateCallback?.invoke(false)
        }
    }
}
