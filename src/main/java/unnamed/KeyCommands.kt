package unnamed

/** Camera commands KernelActivity sends by name. */
object KeyCommands {
    /** Code 84, which CameraCommands2's label table names "format card". */
    @JvmStatic
    fun formatSdCard(): CommandKey = CameraCommands2.getCountryCodeWifiCommand
}
