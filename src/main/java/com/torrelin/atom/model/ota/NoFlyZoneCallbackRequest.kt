/*
 * Report of a no-fly-zone upgrade outcome, filled in place from the view model, the connected
 * device and Android build fields.
 */
package com.torrelin.atom.model.ota

import android.os.Build
import com.torrelin.atom.viewmodels.NoFlyZoneOtaViewModel
import unnamed.DeviceHolder
import unnamed.DeviceManager
import unnamed.DeviceModel

data class NoFlyZoneCallbackRequest(
    var noflyId: Long = 0,
    var flightSn: String? = null,
    var product: Int = 0,
    var noflyVersionPrevious: String? = null,
    var noflyVersionAfter: String? = null,
    var appVersion: String? = null,
    var upgradeResult: Int = 0,
    var upgradeResultCode: String? = null,
    var phoneBrandModel: String? = null,
    var phoneSystemVersion: String? = null
) {

    /**
     * Overwrites every field. Product and target version come from the server info when it is
     * present; otherwise they come from the connected device model (ATOM2 when none is connected)
     * and the local version.
     */
    fun update(viewModel: NoFlyZoneOtaViewModel, result: Int, errorCode: String?) {
        noflyId = viewModel.getNoFlyZoneInfo()?.id ?: 0
        flightSn = DeviceHolder.currentFlightController()?.validFlightSn
        noflyVersionPrevious = viewModel.filePath
        val product = (DeviceManager.connectedDevice()?.model ?: DeviceModel.ATOM2).code
        // The let lambda ends in an assignment and so yields Unit, which means the fallback branch
        // runs only when the info is null.
        viewModel.getNoFlyZoneInfo()?.let {
            noflyVersionAfter = it.version
            this.product = it.product
        } ?: also {
            // 没有禁飞区信息时使用本地版本
            noflyVersionAfter = viewModel.localVersion ?: "01.01.012"
            this.product = product
        }
        appVersion = "3.4.2"
        upgradeResult = result
        upgradeResultCode = errorCode
        phoneBrandModel = Build.MODEL
        phoneSystemVersion = Build.VERSION.RELEASE
    }
}
