package unnamed

/** Activity result of the firmware upgrade screen when it closes for a reason other than a finished download (2: download left, see ResultCode). */
enum class UpgradeExitCode(val code: Int) {
    EXIT_BATTERY_UPGRADE(3)
}
