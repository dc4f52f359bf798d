package unnamed

/** The country list's sort reads the UI language as Language: the app's language enum. */
typealias Language = AppLanguage
