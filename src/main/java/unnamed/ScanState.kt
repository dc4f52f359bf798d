package unnamed

/** State of a BLE device scan. */
enum class ScanState {
    DEFAULT,
    SEARCHING,
    SEARCH_END,
}
