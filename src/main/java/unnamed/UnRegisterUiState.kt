package unnamed

/** Pages of the delete-account flow in UserUnRegisterActivity. */
enum class UnRegisterUiState {
    SHOW_REASON_FRAGMENT,
    SHOW_ASSETS_FRAGMENT,
    SHOW_AUTH_FRAGMENT,
    SHOW_SUCCESS_FRAGMENT
}
