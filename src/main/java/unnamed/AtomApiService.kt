/*
 * Declares the backend calls the client makes for Agora and RTM token generation, 4G module
 * renewal reports and queries, the 4G image-enhancement setting and eSIM status. Retrofit builds
 * the implementation. Each method is a suspend call that returns its result inside a CommResponse,
 * using Void where no data comes back, and the GET calls put their identifier into the URL path.
 */
package unnamed

import com.torrelin.atom.model.A4GServerInfo
import com.torrelin.atom.model.AgoraTokenRequest
import com.torrelin.atom.model.ESimInfo
import com.torrelin.atom.model.GenerateTokenRes
import com.torrelin.atom.model.ImageEnhancementSwitch
import com.torrelin.atom.model.RenewLicenseDetail
import com.torrelin.atom.model.ReportA4GRecord
import com.torrelin.atom.model.ReportLicenseDetail
import com.torrelin.atom.model.RtmTokenRequest
import com.torrelin.network.model.CommResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Callers must invoke these from a coroutine. generateAgoraTokens sends all its requests in one
 * body and gets a list of tokens back.
 */
interface AtomApiService {

    /**
     * 生成token
     */
    @POST("atom/client/agora/generateToken")
    suspend fun generateAgoraTokens(@Body request: List<AgoraTokenRequest>): CommResponse<List<GenerateTokenRes>>

    /**
     * 生成RTM token
     */
    @POST("atom/client/agora/generateRtmToken")
    suspend fun generateRtmToken(@Body request: RtmTokenRequest): CommResponse<GenerateTokenRes>


    /**
     * 上报四G服务续期记录
     */
    @POST("atom/client/module4g/reportInfo")
    suspend fun reportA4GRecord(@Body request: ReportA4GRecord): CommResponse<Void>

    /**
     * 查询续期时间
     */
    @POST("atom/client/module4g/queryRenewLicenseDetail")
    suspend fun queryRenewLicenseDetail(@Body request: ReportLicenseDetail): CommResponse<RenewLicenseDetail>

    /**
     * 查询四G状态
     */
    @GET("atom/client/module4g/info/{sn}")
    suspend fun getModule4gInfo(@Path("sn") sn: String): CommResponse<A4GServerInfo>

    /**
     * Only the CommResponse envelope comes back here, with no payload.
     */
    @POST("atom/client/module4g/settings/image-enhancement")
    suspend fun updateImageEnhancement(@Body request: ImageEnhancementSwitch): CommResponse<Void>

    /**
     * 查询esim卡状态
     */
    @GET("atom/client/module4g/eSimInfo/{eid}")
    suspend fun getESimInfo(@Path("eid") eid: String): CommResponse<ESimInfo>

}
