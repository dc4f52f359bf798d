package unnamed

/**
 * Product line of the aircraft in use.
 */
object ProductHelper {
    /**
     * True for the models below ATOM3 (ATOM2, ATOM2S): their live view gets the lower bitrate cap
     * and H.265 preview.
     */
    @JvmStatic
    fun isLiteModel(): Boolean = !DeviceHelper.isAtom3()
}
