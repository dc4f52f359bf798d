/*
 * Declares four suspend Retrofit POST calls under atom/client/uom, each sending its request object
 * as the body and returning a CommResponse. Only the registration status call carries a payload;
 * remove, activate and register use Void.
 */
package unnamed

import com.torrelin.atom.model.UomActiveRequest
import com.torrelin.atom.model.UomRemoveRequest
import com.torrelin.atom.model.UomStatusRequest
import com.torrelin.atom.model.UomStatusResponse
import com.torrelin.atom.model.UomTestRequest
import com.torrelin.network.model.CommResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface UomService {
    @POST("atom/client/uom/remove")
    suspend fun removeUom(@Body request: UomRemoveRequest): CommResponse<Void>

    @POST("atom/client/uom/activate")
    suspend fun activateUom(@Body request: UomActiveRequest): CommResponse<Void>

    @POST("atom/client/uom/registration/status")
    suspend fun getRegistrationStatus(@Body request: UomStatusRequest): CommResponse<UomStatusResponse>

    @POST("atom/client/uom/registration")
    suspend fun registerUom(@Body request: UomTestRequest): CommResponse<Void>
}
