package unnamed

/** The intelligent shot the AI parameter panel is set for. */
enum class AiMode { AI_FOLLOW, AI_SHORTFILM }
