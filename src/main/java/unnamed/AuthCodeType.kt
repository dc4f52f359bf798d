package unnamed

/** The scene an auth code is requested for, under the name the password reset screen uses. */
typealias AuthCodeType = VerifyScene
