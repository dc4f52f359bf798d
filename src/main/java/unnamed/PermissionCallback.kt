package unnamed

/**
 * Result of a runtime permission request. Only onAllGranted must be handled; a permanent
 * denial leads to the app's settings page unless needJumpSetting says otherwise.
 */
fun interface PermissionCallback {
    fun onAllGranted()

    fun onDenied(deniedList: List<String>) {}

    fun alwaysDenied(deniedList: List<String>) {}

    fun needJumpSetting(): Boolean = true
}
