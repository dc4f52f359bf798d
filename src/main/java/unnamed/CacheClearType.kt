package unnamed

/** Which cache the user cleared: gallery files or logs. */
enum class CacheClearType { GALLERY, LOG }
