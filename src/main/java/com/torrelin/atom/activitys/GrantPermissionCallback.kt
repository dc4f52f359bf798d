package com.torrelin.atom.activitys

import unnamed.LocationManager2
import unnamed.PermissionResultCallback

internal class GrantPermissionCallback : PermissionResultCallback {
    override fun onAllGranted() {
        // Location starts only after every requested permission is granted, and denial keeps the
        // defaults.
        LocationManager2.getInstance().start()
        LocationManager2.getInstance().startLocating()
    }

    override fun alwaysDenied(permissions: List<String>) = super.alwaysDenied(permissions)

    override fun needJumpSetting(): Boolean = super.needJumpSetting()

    override fun onDenied(permissions: List<String>) = super.onDenied(permissions)
}
