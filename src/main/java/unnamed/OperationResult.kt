package unnamed

/** Outcome of a camera setting that the screen reports back. */
enum class OperationResult { SUCCESS, FAIL }
