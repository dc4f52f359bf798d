/*
 * Shows the activity's loading dialog, then asks the main view model to exit Wi-Fi Direct, all
 * behind a no-argument callback.
 */
package com.torrelin.atom.activitys


internal class ExitWifiDirectAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        return exitWifiDirect()
    }

    fun exitWifiDirect() {
        this.activity.showLoadingDialog()
        MainActivity.mainViewModelOf(this.activity).exitWifiDirect()
    }
}
