/*
 * Forwards UOM registration status, activation, removal and test requests to a UomService created
 * once on first use. Each response comes back unchanged, and failures are left to the caller.
 */
package com.torrelin.atom.model.repository

import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.atom.model.UomRemoveRequest
import com.torrelin.atom.model.UomStatusRequest
import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.atom.model.UomTestRequest
import com.torrelin.network.model.CommResponse
import unnamed.ServiceFactory
import unnamed.UomService

object UomRepository {

    private val uomService: UomService = ServiceFactory.create(UomService::class.java)

    suspend fun getUomStatus(request: UomStatusRequest): CommResponse<UomStatusResponse> {
        return uomService.getRegistrationStatus(request)
    }

    suspend fun activateUom(request: UomActiveRequest): CommResponse<Void> {
        return uomService.activateUom(request)
    }

    suspend fun removeUom(request: UomRemoveRequest): CommResponse<Void> {
        return uomService.removeUom(request)
    }

    /**
     * Builds the request from the serial number alone and sends it through registerUom.
     */
    suspend fun testUom(sn: String): CommResponse<Void> {
        return uomService.registerUom(UomTestRequest(flightSN = sn))
    }
}
