package unnamed

/** How a drone error is told to the user: a fault shows its title, description and code; a normal warning only its title. */
enum class WarnType {
    WARN_NORMAL,
    WARN_FAULT,
}
