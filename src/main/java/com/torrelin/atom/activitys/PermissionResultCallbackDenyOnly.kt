package com.torrelin.atom.activitys

import unnamed.PermissionListener

/**
 * Permission listener that does nothing when all are granted and leaves the denial and settings
 * callbacks to the interface defaults.
 */
class DenyOnlyPermissionCallback : PermissionListener {
    override fun onAllGranted() = Unit

    override fun alwaysDenied(permissions: List<String>) = super.alwaysDenied(permissions)

    override fun needJumpSetting(): Boolean = super.needJumpSetting()

    override fun onDenied(permissions: List<String>) = super.onDenied(permissions)
}
