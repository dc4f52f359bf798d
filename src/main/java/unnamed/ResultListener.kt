package unnamed

/** Receives the result of an asynchronous request. */
fun interface ResultListener<T> {
    fun onResult(result: T)
}
