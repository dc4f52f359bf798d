/*
 * Serves as a transparent entry point that launches the splash only when the app has no other open
 * activity, then finishes itself as soon as it starts.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.lorrovia.common.base.BaseNoViewActivity
import unnamed.ActivityProvider

class UsbAttachLaunchActivity : BaseNoViewActivity() {

    // Launch the splash only when no activity is open, or this one is the only one
    private fun shouldLaunchSplash() : Boolean{
        return (ActivityProvider.activityCount() == 0
                || ( ActivityProvider.activityCount() == 1
                && ActivityProvider.containsActivity(this::class.java)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (shouldLaunchSplash()){
            startActivity(Intent(this@UsbAttachLaunchActivity, SplashActivity::class.java))
        }
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Finishing in onStart removes the activity right after it becomes visible, so only its
        // transparent window ever shows.
        finish()
    }
}
