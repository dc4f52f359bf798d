package unnamed

/** Where the drone stands with the care plan, as the device pages show it. */
enum class CareState {
    /** No plan bought yet, and one can still be bought. */
    NOT_BUY_CARE,
    /** No plan, and the time to buy one is over (or the drone was used). */
    NOT_BUY_CARE_OVERDUE,
    /** A plan was bought but is not yet bound to this drone. */
    CARE_BIND_FLIGHT,
    /** The drone is covered. */
    CARE_GUARANTEE,
    /** The drone is covered and the plan ends soon. */
    CARE_GUARANTEE_WARN
}
