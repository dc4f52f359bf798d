package unnamed

/** The delete-account fragments name the activity's page state UiState. */
typealias UiState = UnRegisterUiState
