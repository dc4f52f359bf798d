package unnamed

/** Hides the middle of a serial number on screen: longer than 10 characters shows the first 5, "*****" and the last 5. */
object IdentifierMasker {
    @JvmStatic
    fun mask(value: String): String =
        if (value.length > 10) value.take(5) + "*****" + value.takeLast(5) else value
}

typealias IdMasker = IdentifierMasker
