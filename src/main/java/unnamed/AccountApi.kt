/*
 * Declares the Retrofit service for account operations: registration, password reset, update and
 * check, mail and SMS codes, code checking, three login styles, logout, account removal, an
 * IP-based country lookup and a profile update. Retrofit builds the implementation from these
 * annotations. Most calls post a CommonRequestData body, a few post typed request classes, and the
 * profile update is sent as multipart form parts.
 */
package unnamed

import com.lorrovia.common.model.LoginResponseData
import com.lorrovia.common.model.SmsRemainTimes
import com.lorrovia.common.model.UserInfoResponseData
import com.torrelin.atom.bean.CountryBean
import com.torrelin.atom.model.CheckAuthCodeRequest
import com.torrelin.atom.model.MailCodeRequest
import com.torrelin.atom.model.OneKeyLoginRequest
import com.torrelin.network.model.CommResponse
import com.torrelin.network.model.CommonRequestData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * 描述 : 登录注册相关api
 */
interface AccountApi {

    /**
     * Paths are relative to the Retrofit base URL. As suspend functions, these throw HttpException
     * on a non-2xx status instead of returning. Void marks responses with no data payload.
     */
    @POST("atom/client/user/register")
    suspend fun register(@Body body: CommonRequestData): CommResponse<Void>

    @POST("atom/client/user/resetPassword")
    suspend fun resetPassword(@Body body: CommonRequestData): CommResponse<Void>

    @POST("atom/client/user/updatePassword")
    suspend fun updatePassword(@Body body: CommonRequestData): CommResponse<Void>

    @POST("atom/client/sendMailCode")
    suspend fun sendMailCode(@Body body: MailCodeRequest): CommResponse<Void>

    /**
     * SMS sending is the only code call that returns a payload, SmsRemainTimes; sendMailCode
     * instead takes a typed MailCodeRequest and returns Void.
     */
    @POST("atom/client/sendSmsCode")
    suspend fun sendSmsCode(@Body body: CommonRequestData): CommResponse<SmsRemainTimes>

    @POST("atom/client/checkAuthCode")
    suspend fun checkAuthCode(@Body body: CheckAuthCodeRequest): CommResponse<Void>

    /**
     * login, oneTapLogin and loginWithCode all return LoginResponseData, so callers can handle any
     * login path's result the same way.
     */
    @POST("atom/client/user/login")
    suspend fun login(@Body body: CommonRequestData): CommResponse<LoginResponseData>

    @POST("atom/client/user/checkPassword")
    suspend fun checkPassword(@Body body: CommonRequestData): CommResponse<Void>

    /**
     * Looks up a CountryBean for the caller's IP.
     */
    @POST("atom/client/geoIp/getIpHomeLocation")
    suspend fun getIpHomeLocation(@Body body: CommonRequestData): CommResponse<CountryBean>

    @POST("atom/client/user/logout")
    suspend fun logout(): CommResponse<Void>


    @POST("atom/client/user/oneTapLogin")
    suspend fun oneTapLogin(@Body body: OneKeyLoginRequest): CommResponse<LoginResponseData>

    @POST("atom/client/user/remove")
    suspend fun removeUser(@Body body: CommonRequestData): CommResponse<Void>

    @Multipart
    @POST("atom/client/user/update")
    suspend fun updateUserInfo(
        @Part("nickName") nickName: RequestBody,
        @Part img: MultipartBody.Part?,
        @Part("countryName") countryName: RequestBody,
        @Part("countryCode") countryCode: RequestBody,
    ): CommResponse<UserInfoResponseData>


    @POST("atom/client/user/loginWithCode")
    suspend fun loginWithCode(@Body body: CommonRequestData): CommResponse<LoginResponseData>
}
