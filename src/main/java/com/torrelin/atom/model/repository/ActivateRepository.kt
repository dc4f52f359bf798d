/*
 * Sends flight and remote-controller activation calls to one FlightActivationApi from
 * ServiceCreator and returns each CommResponse unchanged.
 */
package com.torrelin.atom.model.repository

import com.torrelin.atom.model.ActivateFlightRequest
import com.torrelin.atom.model.ActivateFlightRes
import com.torrelin.atom.model.ActivateRcRequest
import com.torrelin.atom.model.Flight
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import unnamed.FlightActivationApi
import unnamed.ServiceCreator

object ActivateRepository {

    private val activateService: FlightActivationApi = ServiceCreator.create(FlightActivationApi::class.java)

    suspend fun activate(request: ActivateFlightRequest): CommResponse<ActivateFlightRes> =
        activateService.activateFlight(request)

    /**
     * Typed as CommResponse<Void>, so the caller gets only the response wrapper and no payload.
     */
    suspend fun activateRc(request: ActivateRcRequest): CommResponse<Void> =
        activateService.activateRc(request)

    /**
     * Checks activation by fetching the flight info, sending only the data field of the request.
     */
    suspend fun checkActivate(request: CommonRequestData): CommResponse<Flight> =
        activateService.fetchFlightInfo(request.data)
}
