/*
 * Declares the backend calls as Retrofit suspend functions, and each POST reply comes wrapped in
 * CommResponse, whose code field the caller checks. The POST paths have no leading slash, so they
 * resolve under the base URL and keep any path the base URL has, such as api/.
 */
package unnamed

import com.torrelin.atom.model.ChannelRequest
import com.torrelin.atom.model.ChannelRes
import com.torrelin.atom.model.FlightReplayUploadRequest
import com.torrelin.atom.model.OssAssumeRoleRes
import com.torrelin.atom.model.ReportFlyRequest
import com.torrelin.atom.model.ReportInfoRequest
import com.torrelin.atom.model.UploadAppLogRequest
import com.torrelin.atom.model.report.ReportFlyV2Request
import com.torrelin.network.model.CommResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** The backend's report endpoints: flights, traces, device info, app logs and their upload grant. */
interface ReportApi {
    @POST("atom/client/oss/assumeRole")
    suspend fun getOssAssumeRole(): CommResponse<OssAssumeRoleRes>

    @POST("atom/client/wifi/config")
    suspend fun getWifiConfig(@Body request: ChannelRequest): CommResponse<ChannelRes>

    /**
     * Two flight reports exist side by side, at fly and flyV2, each with its own request type.
     */
    @POST("atom/client/report/fly")
    suspend fun reportFly(@Body request: ReportFlyRequest): CommResponse<Void>

    @POST("atom/client/report/flyV2")
    suspend fun reportFlyV2(@Body request: ReportFlyV2Request): CommResponse<Void>

    /**
     * The whole list goes out as one request body, so a batch of trace records is sent in a single
     * call.
     */
    @POST("atom/client/report/flyTrace")
    suspend fun uploadFlyTrace(@Body request: List<FlightReplayUploadRequest>): CommResponse<Void>

    @POST("atom/client/report/info")
    suspend fun reportInfo(@Body request: ReportInfoRequest): CommResponse<Void>

    @POST("atom/client/report/appLog")
    suspend fun uploadAppLog(@Body request: UploadAppLogRequest): CommResponse<Void>

    /** Puts a file to the signed upload URL the server handed out. */
    @PUT
    suspend fun uploadFile(@Url url: String, @Body requestBody: RequestBody): Response<Unit>
}
