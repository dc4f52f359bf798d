package unnamed

/** Step of an AI shot: idle, started, counting down, in progress, flying back. */
enum class AiState { IDLE, AI_START, AI_COUNTDOWN, AI_PROGRESS, AI_BACK }
