package unnamed

/** Where a drone notice stands in the tip queue. */
enum class NoticeStatus { IGNORE, NOT_TIP, PROMPT, PROMPTED }
