/*
 * Retrofit interface with one suspending GET that returns a SummaryInfo wrapped in CommResponse.
 */
package unnamed

import com.torrelin.atom.model.SummaryInfo
import com.torrelin.network.model.CommResponse
import retrofit2.http.GET

interface UserCenterApi {

    @GET(value = "atom/client/userCenter/getSummaryInfo")
    suspend fun getSummaryInfo(): CommResponse<SummaryInfo>
}
