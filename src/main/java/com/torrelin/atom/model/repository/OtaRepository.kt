/*
 * Wraps an OtaApi service for firmware upgrade checks, upgrade requests, result callbacks, file
 * downloads and no-fly-zone data updates. Each suspend method passes its request to one service
 * call and returns that call's result unchanged. Only download catches failures: it logs them and
 * returns null. Every other method lets exceptions from the call reach the caller.
 */
package com.torrelin.atom.model.repository

import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.ota.CheckUpgradeRes
import com.torrelin.atom.model.ota.NoFlyZoneCallbackRequest
import com.torrelin.atom.model.ota.NoFlyZoneRes
import com.torrelin.atom.model.ota.NoFlyZoneResV2
import com.torrelin.atom.model.ota.NoFlyZoneUpgradeRequest
import com.torrelin.atom.model.ota.NoFlyZoneUpgradeRequestV2
import com.torrelin.atom.model.ota.OtaCallbackRequest
import com.torrelin.atom.model.ota.OtaCheckUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.network.model.CommResponse
import okhttp3.ResponseBody
import unnamed.OtaApi
import unnamed.ServiceFactory

object OtaRepository {

    private const val TAG = "OtaRepository"

    /**
     * Created once, when the object is first used, and shared by every caller of the repository.
     */
    private val otaService: OtaApi = ServiceFactory.create(OtaApi::class.java)


    suspend fun checkUpgrade(request: OtaCheckUpgradeRequest): CommResponse<CheckUpgradeRes> {
        return otaService.checkOtaUpgrade(request)
    }

    suspend fun upgrade(request: OtaUpgradeRequest): CommResponse<OtaUpgradeResponseData> {
        return otaService.startOtaUpgrade(request)
    }

    suspend fun callback(request: OtaCallbackRequest): CommResponse<Void> {
        return otaService.reportOtaCallback(request)
    }


    suspend fun download(url: String): ResponseBody? {
        // runCatching turns any throwable from downloadFile into null. The log line does not
        // record the exception itself, so callers only see the null and cannot tell a failure from
        // an empty result.
        return runCatching { otaService.downloadFile(url) }.onFailure { LogUtil.errorWithTag(TAG, "download fail") }.getOrNull()
    }

    suspend fun noFlyZoneUpgrade(request: NoFlyZoneUpgradeRequest): CommResponse<NoFlyZoneRes> {
        return otaService.requestNoFlyZoneUpgrade(request)
    }

    suspend fun noFlyZoneUpgradeV2(request: NoFlyZoneUpgradeRequestV2): CommResponse<NoFlyZoneResV2> {
        // Only product, flightVersion and appVersion are taken from the request and sent as
        // separate arguments. No other part of the request object is passed on.
        return otaService.getNoFlyZoneUpgradeV2(request.product, request.flightVersion, request.appVersion)
    }

    suspend fun noFlyZoneCallback(request: NoFlyZoneCallbackRequest): CommResponse<Void> {
        return otaService.postNoFlyZoneCallback(request)
    }
}
