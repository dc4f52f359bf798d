package unnamed

/** A DeviceSearchListener that takes a scan's timeout and stop alike as its end. */
interface ScanListener : DeviceSearchListener {
    fun onSearchEnd()

    override fun onScanTimeout() = onSearchEnd()

    override fun onScanStopped() = onSearchEnd()
}
