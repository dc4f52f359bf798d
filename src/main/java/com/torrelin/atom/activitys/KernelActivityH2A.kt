package com.torrelin.atom.activitys

import android.content.Intent
import android.text.TextUtils
import com.torrelin.atom.activitys.user.MyDeviceDetailActivity
import unnamed.FlightSettings
import unnamed.ModelProvider
import unnamed.ParamHolder
import unnamed.formatFlightName

class KernelActivityH2A(private val kernelActivity: KernelActivity) : () -> Unit {
    override fun invoke() {
        checkDeviceAndStartDetail()
    }

    private fun checkDeviceAndStartDetail() {
        // With no serial number nothing opens, since the detail screen receives it as "flightSN".
        if (!TextUtils.isEmpty(kernelActivity.deviceViewModel.serialNumber)) {
            // A drone state flagged newBattery also suppresses the screen. A null state does not.
            if (ParamHolder.instance.droneState?.newBattery == true) {
                return
            }

            // The name uses the "ATOM " prefix with the current model and device identifier.
            val flightName = formatFlightName(
                    modelName = ModelProvider.currentModel().name,
                    deviceIdentifier = FlightSettings.deviceIdentifier(),
                    droneNamePrefix = "ATOM ",
                    isTrack = true
            )
            val intent = Intent(kernelActivity, MyDeviceDetailActivity::class.java)
            intent.putExtra("flightSN", kernelActivity.deviceViewModel.serialNumber)
            intent.putExtra("flightName", flightName)
            intent.putExtra("jumpFlag", 1)
            kernelActivity.startActivity(intent)
        }
    }
}
