package unnamed

/** A no-argument callback, such as a dialog button action. */
typealias SuspendAction = () -> Unit
