package unnamed

/**
 * What the 4G link reports as wrong, as string resources (-1 where absent): a main text, an optional
 * second text shown after it, or a replacing content text; or a plain [message].
 */
data class A4gError(
    val primaryRes: Int = -1,
    val secondaryRes: Int = -1,
    val contentRes: Int = -1,
    val isWarning: Boolean = false,
    val message: String? = null
) {
    /** The text the 4G debug page shows for it. */
    val name: String get() = message ?: toString()
}
