package unnamed

import java.util.Locale

/** Languages the app's UI offers, with the language type code the backend takes. */
enum class AppLanguage(val code: Int, val tag: String) {
    ENGLISH(1, "en"),
    CHINESE(2, "zh"),
    CHINESETAIWAN(3, "zh-TW"),
    JAPANESE(4, "ja"),
    KOREAN(5, "ko"),
    GERMAN(6, "de"),
    FRENCH(7, "fr"),
    SPANISH(8, "es"),
    ITALIAN(9, "it");

    companion object {
        /** Traditional Chinese for TW/HK/MO or a Hant script; otherwise by language, English if unknown. */
        @JvmStatic fun of(locale: Locale): AppLanguage {
            if (locale.language == "zh") {
                val traditional = locale.script == "Hant" || locale.country in setOf("TW", "HK", "MO")
                return if (traditional) CHINESETAIWAN else CHINESE
            }
            return entries.firstOrNull { it.tag == locale.language } ?: ENGLISH
        }
    }
}
