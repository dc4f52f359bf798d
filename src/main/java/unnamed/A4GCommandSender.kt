package unnamed

/** The 4G module's commands to the camera. */
class A4GCommandSender private constructor() {
    companion object {
        private val instance = A4GCommandSender()

        @JvmStatic
        fun getInstance(): A4GCommandSender = instance
    }

    /**
     * Sets the SIM in use (1 SIM card, 0 eSIM) with camera command 35, "set the 4G SIM type", whose
     * field is named getFormatCardCommand (84 formats the card); the camera answers with event 35.
     */
    fun switchSimCard(deviceId: String?, type: Int) =
        KeyCommandSender.getInstance().setValue(CameraCommands2.INSTANCE.getFormatCardCommand(), type)
}
