package unnamed

/**
 * The login pages reach LoginActivity's page model (activityViewModels) under these names: one
 * instance per activity, whichever name asks for it.
 */
typealias LoginNavViewModel = LoginViewModel2
typealias LoginHostViewModel = LoginViewModel2
typealias LoginPageViewModel = LoginViewModel2
typealias OneKeyViewModel = OneKeyLoginViewModel
