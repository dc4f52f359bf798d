package unnamed

/** The page LoginActivity shows; the ordinal is saved under "key_login_page". */
enum class LoginUiType {
    SHOW_LOGIN_FRAGMENT,
    SHOW_REGISTER_FRAGMENT,
    SHOW_FORGET_FRAGMENT,
    SHOW_PHONE_LOGIN_FRAGMENT,
    SHOW_FIRST_SET_FRAGMENT,
    SHOW_ONE_KEY_LOGIN_FRAGMENT
}
