package unnamed

/** Which cache the user cleared: gallery files or logs. */
enum class CacheClearType(val code: Int) { GALLERY(1), LOG(2) }
