/*
 * Invocable action that routes the user toward activation: it reads firmware info from
 * KernelActivity's flight view model, then opens FlightActivateActivity when logged in,
 * LoginActivity otherwise, or shows a firmware-update toast if unsupported.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import com.torrelin.atom.activitys.user.FlightActivateActivity
import com.torrelin.atom.activitys.user.LoginActivity
import com.torrelin.atom.utils.LoginUtil
import com.torrelin.resource.R
import unnamed.ToastHelper

class OpenActivationAction(private val activity: KernelActivity) : () -> Unit {

    override fun invoke() {
        // A null firmware value or null flag counts as unsupported and goes to the toast branch.
        if (KernelActivity.getFlightViewModel(activity).getFirmwareInfo().value?.isSupportUom == true) {
            if (LoginUtil.isLoggedIn()) {
                val intent = Intent(activity, FlightActivateActivity::class.java)
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            ToastHelper.showToast(activity, R.string.TIPS_update_firmware_latest_version_registration)
        }
    }

}
