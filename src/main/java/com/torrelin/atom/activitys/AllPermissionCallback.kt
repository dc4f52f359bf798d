/*
 * When onAllGranted fires, logs it and chains a second request for location with GPS, passing the
 * same activity to MainLocationPermissionCallback for the result.
 */
package com.torrelin.atom.activitys

import com.zenlenix.log.LogUtil
import unnamed.PermissionHelper
import unnamed.PermissionListener

internal class AllPermissionCallback(val activity: MainActivity) : PermissionListener {
    override fun onAllGranted() {
        LogUtil.infoWithTag("MainActivity", "requestAllPermissionWithDialog onAllGranted")
        PermissionHelper.requestLocationWithGps(this.activity, MainLocationPermissionCallback(this.activity))
    }
}
