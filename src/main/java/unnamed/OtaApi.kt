/*
 * Declares the Retrofit endpoints for firmware upgrade checks, no-fly-zone data and file
 * downloads. Retrofit turns each suspend function into an HTTP request whose path is relative to
 * its base URL. Each returns a CommResponse whose payload may be null; downloadFile returns the
 * response body, or null.
 */
package unnamed

import com.torrelin.atom.model.ota.CheckUpgradeRes
import com.torrelin.atom.model.ota.NoFlyZoneCallbackRequest
import com.torrelin.atom.model.ota.NoFlyZoneRes
import com.torrelin.atom.model.ota.NoFlyZoneResV2
import com.torrelin.atom.model.ota.NoFlyZoneUpgradeRequest
import com.torrelin.atom.model.ota.OtaCallbackRequest
import com.torrelin.atom.model.ota.OtaCheckUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeRequest
import com.torrelin.atom.model.ota.OtaUpgradeResponseData
import com.torrelin.network.model.CommResponse

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface OtaApi {
    /**
     * 查询ota升级
     */
    @POST("atom/client/ota/checkUpgrade")
    suspend fun checkOtaUpgrade(@Body request: OtaCheckUpgradeRequest): CommResponse<CheckUpgradeRes>

    /**
     * 获取固件更新
     */
    @POST("atom/client/ota/upgrade")
    suspend fun startOtaUpgrade(@Body request: OtaUpgradeRequest): CommResponse<OtaUpgradeResponseData>

    /**
     * ota升级的回调
     */
    @POST("atom/client/ota/upgrade/callback")
    suspend fun reportOtaCallback(@Body request: OtaCallbackRequest): CommResponse<Void>

    /**
     * 无人机的限飞区更新
     */
    @GET("atom/client/noFlyZone/upgradeV2")
    suspend fun getNoFlyZoneUpgradeV2(
        @Query("product") product: Int,
        @Query("flightVersion") flightVersion: String,
        @Query("appVersion") appVersion: String
    ): CommResponse<NoFlyZoneResV2>

    /**
     * 无人机的限飞区更新
     */
    @POST("atom/client/noFlyZone/upgrade")
    suspend fun requestNoFlyZoneUpgrade(@Body request: NoFlyZoneUpgradeRequest): CommResponse<NoFlyZoneRes>

    /**
     * 查询的回调
     */
    @POST("atom/client/noFlyZone/upgradeV2")
    suspend fun postNoFlyZoneCallback(@Body request: NoFlyZoneCallbackRequest): CommResponse<Void>

    /**
     * 下载文件的接口
     */
    @Streaming
    @GET
    suspend fun downloadFile(
        @Url url: String
    ): ResponseBody?
}
