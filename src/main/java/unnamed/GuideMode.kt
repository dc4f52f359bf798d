package unnamed

/** First-flight guide step shown over the flight screen; NONE when no guide shows. */
enum class GuideMode {
    NONE, OPEN_SHORTCUT_MENU, CLOSE_SHORTCUT_MENU, ZOOM_MODE, SLID_TAKEOFF, STICK_MODE, START_AIMODE;

    companion object {
        /** A guide step is showing. */
        @JvmStatic
        fun isValid(mode: Any?): Boolean = mode is GuideMode && mode != NONE

        @JvmStatic
        fun isGuideMode(mode: Any?): Boolean = isValid(mode)

        /** No guide step is showing. */
        @JvmStatic
        fun isIdle(mode: Any?): Boolean = !isValid(mode)

        /** Closing the guide goes through even after the user dismissed the guides. */
        @JvmStatic
        fun isForced(mode: GuideMode?): Boolean = mode == NONE

        /** Touches may close panels unless a guide step other than closing the quick menu shows. */
        @JvmStatic
        fun isInterceptEnabled(mode: Any?): Boolean = isIdle(mode) || mode == CLOSE_SHORTCUT_MENU

        /** The AI mode guide starts only while no other guide step shows. */
        @JvmStatic
        fun canStartAi(mode: Any?): Boolean = isIdle(mode)

        /** The stick guide follows the slide-to-take-off step. */
        @JvmStatic
        fun isStickMode(previous: Any?): Boolean = previous == SLID_TAKEOFF

        /** A return or an automatic flight ends any guide step that shows. */
        @JvmStatic
        fun shouldCancel(mode: GuideMode?): Boolean = isValid(mode)

        /** A showing guide step is laid out again after the flight screen changes. */
        @JvmStatic
        fun shouldReshow(mode: GuideMode?): Boolean = isValid(mode)
    }
}
