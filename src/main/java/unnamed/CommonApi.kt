/*
 * Declares the backend's device calls as suspending Retrofit endpoints and exposes one shared
 * implementation through the companion object, so callers write CommonApi.userBindFlight(request)
 * without holding an instance. Each call returns the server's CommResponse wrapper; the ones typed
 * Void carry no body data.
 */
package unnamed

import com.torrelin.atom.model.ActivateFaultRequest
import com.torrelin.atom.model.CareBindRequest
import com.torrelin.atom.model.CareExchangeRequest
import com.torrelin.atom.model.DeviceBindRequest
import com.torrelin.atom.model.FlyTipsRequest
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The backend's device endpoints: binding the drone and the RC, the care plan, tips and activation faults. */
interface CommonApi {
    @POST("atom/client/flight/bind")
    suspend fun userBindFlight(@Body request: DeviceBindRequest): CommResponse<Void>

    @POST("atom/client/flight/unbind")
    suspend fun userUnbindFlight(@Body request: CommonRequestData): CommResponse<Void>

    @POST("atom/client/flight/bindRc")
    suspend fun flightBindRc(@Body request: DeviceBindRequest): CommResponse<Void>

    @POST("atom/client/flight/unbindRc")
    suspend fun flightUnbindRc(@Body request: DeviceBindRequest): CommResponse<Void>

    @POST("atom/client/care/exchange")
    suspend fun applyCareExchange(@Body request: CareExchangeRequest): CommResponse<Void>

    @POST("atom/client/care/bind")
    suspend fun flightBindCare(@Body request: CareBindRequest): CommResponse<Void>

    @GET("atom/client/user/tips")
    suspend fun getUserTips(@Query("flightSN") flightSn: String?): CommResponse<String?>

    @POST("atom/client/flyTips")
    suspend fun obtainFlyTips(@Body request: FlyTipsRequest): CommResponse<Any?>

    @POST("atom/client/flight/activateFault")
    suspend fun reportActivateFault(@Body request: ActivateFaultRequest): CommResponse<Void>

    /**
     * The delegate is built once, when the companion is first initialised, and every interface
     * call made on CommonApi is forwarded to it.
     */
    companion object : CommonApi by ServiceFactory.create(CommonApi::class.java)
}
