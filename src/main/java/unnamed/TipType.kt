package unnamed

/** The drone tips that the app answers when the user closes them (sent as a one-byte code). */
enum class TipType(val code: Int) {
    OAR(1), COLLISION(2)
}
