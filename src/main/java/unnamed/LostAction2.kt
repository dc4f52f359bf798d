package unnamed

/** The lost-link action under the name the settings screens use. */
typealias LostAction2 = LostAction
