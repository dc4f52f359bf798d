package unnamed

/** Activity result codes of the login screens. */
enum class LoginResult(val code: Int) {
    LOGGED_IN(1001),
    SIGN_OUT(1002);

    fun code(): Int = code

    val resultCode: Int get() = code


    companion object {
    }
}
