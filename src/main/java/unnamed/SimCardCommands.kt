package unnamed

/**
 * Camera command that the live view repeats until a key frame arrives.
 */
object SimCardCommands {
    /** Command -39, "request an IDR frame" in CameraCommands2's name table. */
    @JvmStatic
    fun getSimCardTypeCommand(): CameraCommand = CameraCommands2.commandNeg39
}
