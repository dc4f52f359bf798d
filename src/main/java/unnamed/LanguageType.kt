package unnamed

/** The app language under the name the country picker compares. */
typealias LanguageType = AppLanguage
