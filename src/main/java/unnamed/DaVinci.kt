package unnamed

/** Entry points of the drone command layer. */
object DaVinci {
    /** The command sender that talks to the connected drone. */
    @JvmStatic
    fun getDefaultDroneKeyCommandSender(): KeyCommandSender = KeyCommandSender.getInstance()
}
