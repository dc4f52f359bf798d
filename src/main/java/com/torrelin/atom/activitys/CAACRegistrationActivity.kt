package com.torrelin.atom.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.torrelin.atom.R
import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.atom.model.repository.UomRepository
import kotlinx.coroutines.launch
import unnamed.DeviceManager
import unnamed.RemoteControllerHolder
import unnamed.ResponseCode
import unnamed.ToastHelper

/**
 * Registers the drone passed as "flightSN" with the CAAC through the server: the first time
 * ("isFirstActive") it activates UOM for the drone and controller, later it renews the
 * registration. Ends with RESULT_OK when the server accepts it.
 */
class CAACRegistrationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_caac_uom_registration)
        val sn = intent.getStringExtra("flightSN")
        if (sn.isNullOrEmpty()) {
            ToastHelper.showToast(this, com.torrelin.resource.R.string.Toast_Please_connect_the_drone)
            finish()
            return
        }
        lifecycleScope.launch {
            val res = if (intent.getBooleanExtra("isFirstActive", false)) {
                UomRepository.activateUom(
                    UomActiveRequest.createBean(DeviceManager.currentPackage()?.version, RemoteControllerHolder.current()?.firmwareVersion)
                )
            } else {
                UomRepository.testUom(sn)
            }
            if (res.code == ResponseCode.SUCCESS.code.toInt()) {
                setResult(RESULT_OK)
            } else {
                ToastHelper.showToastText(this@CAACRegistrationActivity, getString(com.torrelin.resource.R.string.Toast_Something_went_wrong, res.code.toString()))
            }
            finish()
        }
    }
}
