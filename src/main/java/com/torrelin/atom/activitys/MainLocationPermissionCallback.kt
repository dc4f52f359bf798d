/*
 * Once location permission with GPS is granted, logs it and calls jumpKernelOf when the main view
 * model reports a connection; otherwise it starts PairDroneNoteActivity.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import com.zenlenix.log.LogUtil
import unnamed.PermissionListener

internal class MainLocationPermissionCallback(val activity: MainActivity) : PermissionListener {
    override fun onAllGranted() {
        LogUtil.infoWithTag("MainActivity", "requestLocationPermissionAndGpsEnable onAllGranted")
        if (MainActivity.mainViewModelOf(this.activity).isConnect()) {
            MainActivity.jumpKernelOf(this.activity)
        } else {
            this.activity.startActivity(Intent(this.activity, PairDroneNoteActivity::class.java))
        }
    }
}
