/*
 * Returns the value unchanged when the matcher accepts it, otherwise throws ClassCastException.
 */
package unnamed

fun ObjectMatcher.cast(value: Any?): Any =
    when (matches(value)) {
        true -> value as Any
        else -> throw ClassCastException("Value cannot be cast to $label")
    }
