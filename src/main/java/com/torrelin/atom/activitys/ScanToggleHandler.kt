/*
 * Switches location tracking: true starts locating, false resumes it.
 */
package com.torrelin.atom.activitys

import unnamed.LocationService2

object ScanToggleHandler : Function1<Boolean?, Unit> {
    override fun invoke(p: Boolean?) {
        // A null argument throws NullPointerException here.
        if (p!!) {
            LocationService2.getInstance().startLocating()
        } else {
            LocationService2.getInstance().resumeLocating()
        }
    }
}
