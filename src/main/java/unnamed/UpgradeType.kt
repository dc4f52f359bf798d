package unnamed

/**
 * Where a firmware package is installed from: the drone's flash or its SD card.
 */
enum class UpgradeType {
    FLASH,
    SD_CARD,
}
