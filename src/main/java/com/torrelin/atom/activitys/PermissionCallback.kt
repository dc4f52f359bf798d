/*
 * When all permissions are granted, starts the shared LocationService2 instance and then begins
 * locating.
 */
package com.torrelin.atom.activitys

import unnamed.LocationService2
import unnamed.PermissionListener

class PermissionCallback : PermissionListener {
    override fun onAllGranted() {
        LocationService2.getInstance().start()
        LocationService2.getInstance().startLocating()
    }
}
