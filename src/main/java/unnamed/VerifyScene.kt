package unnamed

/** The scene an SMS or mail code is requested for; value and code are what the server receives. */
enum class VerifyScene(val value: Int) {
    REGISTER(1),
    RESET_PASSWORD(2),
    LOGIN(3),
    LOGOUT_ACCOUNT(4);

    val code: Int get() = value
}
