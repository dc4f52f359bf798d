package unnamed

/** Steps of the register and update-password pages; UpdatePasswordFragment passes the ordinal. */
enum class UiType {
    SHOW_AUTH_CODE_FRAGMENT,
    SHOW_SET_PASSWORD_FRAGMENT,
    SHOW_CHECK_FRAGMENT,
    SHOW_SET_FRAGMENT,
    REMOVE_UPDATE_FRAGMENT
}
