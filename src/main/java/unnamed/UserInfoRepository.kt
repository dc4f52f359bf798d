package unnamed

import com.torrelin.atom.model.ServerTime
import com.torrelin.network.model.CommResponse

/** What the activation page asks the server before activating: its clock, to stamp the request. */
object UserInfoRepository {
    suspend fun getUserInfo(): CommResponse<ServerTime?> = ServerTimeApi.getServerTime()
}
