/*
 * When onAllGranted fires, starts the location service and then asks it to begin locating; the
 * denial and settings callbacks defer to the interface defaults.
 */
package com.torrelin.atom.activitys

import unnamed.LocationService2
import unnamed.PermissionListener

internal class GrantPermissionCallback : PermissionListener {
    override fun onAllGranted() {
        LocationService2.getInstance().start()
        LocationService2.getInstance().startLocating()
    }

    override fun alwaysDenied(permissions: List<String>) = super.alwaysDenied(permissions)

    override fun needJumpSetting(): Boolean = super.needJumpSetting()

    override fun onDenied(permissions: List<String>) = super.onDenied(permissions)
}
