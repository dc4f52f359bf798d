package unnamed

/** A beep pattern: how many beeps, each this long, with an equal pause between them. */
enum class SoundEffect(val beeps: Int, val beepMs: Int) {
    DI_ONE_SHORT(1, 100),
    DI_TWO_SHORT(2, 100),
    DI_ONE_LONG(1, 600),
    SC_SWITCH_ATTITUDE_MODE(3, 100),
    SC_RETURN(2, 300),
    SC_LAND(1, 300),
    SC_LOW_POWER(3, 200),
}
