/*
 * Declares the server time POST call and a companion that builds the service once and forwards
 * calls to it.
 */
package unnamed

import com.torrelin.atom.model.ServerTime
import com.torrelin.network.model.CommResponse
import retrofit2.http.POST

/** The backend's clock, read by LoginViewModel2.syncServerTime on SC devices. */
interface ServerTimeApi {
    @POST("atom/client/getServerTime")
    suspend fun getServerTime(): CommResponse<ServerTime?>

    companion object {
        // Built on first use and then kept, so a later ServiceFactory.reset does not rebuild this
        // service.
        private val service by lazy { ServiceFactory.create(ServerTimeApi::class.java) }

        suspend fun getServerTime(): CommResponse<ServerTime?> = service.getServerTime()
    }
}
