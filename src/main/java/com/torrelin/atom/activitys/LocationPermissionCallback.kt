/*
 * Permission listener whose all-granted callback takes no action.
 */
package com.torrelin.atom.activitys

import unnamed.PermissionListener

class LocationPermissionCallback : PermissionListener {
    override fun onAllGranted() {
    }
}
