/*
 * Opens the device detail screen when a serial number is known and the drone state has no
 * new-battery flag set. It builds a display name from the current model and passes the serial
 * number, that name and a jump flag to the new screen.
 */
package com.torrelin.atom.activitys

import android.content.Intent
import android.text.TextUtils
import com.torrelin.atom.activitys.user.MyDeviceDetailActivity
import unnamed.FlightSettings
import unnamed.ModelProvider
import unnamed.ParamHolder

class KernelActivityH2A(private val kernelActivity: KernelActivity) : () -> Unit {
    override fun invoke() {
        checkDeviceAndStartDetail()
    }

    private fun checkDeviceAndStartDetail() {
        // An empty or null serial number ends the call without starting anything.
        if (!TextUtils.isEmpty(kernelActivity.deviceViewModel.serialNumber)) {
            // Only a newBattery value of exactly true returns early. A null droneState or a false
            // flag lets the screen open.
            if (ParamHolder.instance.droneState?.newBattery == true) {
                return
            }

            // The model name has its drone-name prefix replaced by "ATOM ", ignoring case.
            val flightName = ModelProvider.currentModel().name.replace(
                    FlightSettings.deviceIdentifier(),
                    "ATOM ",
                    true
            )
            // The detail screen gets the serial number as flightSN, the rewritten model name as
            // flightName, and the Int 1 as jumpFlag.
            val intent = Intent(kernelActivity, MyDeviceDetailActivity::class.java)
            intent.putExtra("flightSN", kernelActivity.deviceViewModel.serialNumber)
            intent.putExtra("flightName", flightName)
            intent.putExtra("jumpFlag", 1)
            kernelActivity.startActivity(intent)
        }
    }
}
