package unnamed

/** LoginViewModel's login result is the backend's login reply. */
typealias JoinResult = com.lorrovia.common.model.LoginResponseData
