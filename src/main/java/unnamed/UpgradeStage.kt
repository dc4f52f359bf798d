package unnamed

/** Stages of a firmware upgrade as the device reports them: the file transfer, then parsing, then flashing. */
enum class UpgradeStage(val code: Int) {
    TRANSFER(1),
    PARSE_FW(2),
    UPGRADE(3)
}
