/*
 * Retrofit interface with three suspending calls: a GET that fetches a flight by the serial number
 * put into the URL path, and two POSTs that send activation request bodies as JSON or another
 * configured body format.
 */
package unnamed

import com.torrelin.atom.model.ActivateFlightRequest
import com.torrelin.atom.model.ActivateFlightRes
import com.torrelin.atom.model.ActivateRcRequest
import com.torrelin.atom.model.Flight
import com.torrelin.network.model.CommResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface FlightActivationApi {

    @GET("atom/client/flight/info/{flightSN}")
    suspend fun fetchFlightInfo(@Path("flightSN") flightSN: String): CommResponse<Flight>

    /**
     * Void as the type argument means this call expects no typed payload inside the response
     * envelope.
     */
    @POST("atom/client/rc/activate")
    suspend fun activateRc(@Body request: ActivateRcRequest): CommResponse<Void>

    @POST("atom/client/flight/activate")
    suspend fun activateFlight(@Body request: ActivateFlightRequest): CommResponse<ActivateFlightRes>
}
