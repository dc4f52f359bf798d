package unnamed

/**
 * Hint line of the 4G popup: a title, optionally a link (tapped to sign in) or a second line.
 * A resource of -1 means that part is absent; a titleRes of -1 hides the hint.
 */
data class A4gHint(
    val titleRes: Int = -1,
    val linkRes: Int = -1,
    val descRes: Int = -1,
    val formatArg: String? = null,
    val titleColor: Int = android.R.color.white,
    val descColor: Int = android.R.color.darker_gray,
    /** The hint opens the 4G popup by itself. */
    val needShowPopup: Boolean = false
)
