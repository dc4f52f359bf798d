package unnamed

import com.torrelin.network.model.InValidTimeMsg
import com.torrelin.network.model.TokenErrorMsg
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the REST backend (AccountApi, UserCenterApi, OtaApi, …) on
 * RequestConfig's base URL, with Gson bodies, the headers of RequestConfig and the authorization
 * header (AuthHeaderInterceptor) on every request; replyInterceptor turns failures into replies.
 */
object ServiceFactory {
    @Volatile
    private var retrofit: Retrofit? = null

    private val headerInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        for ((name, value) in RequestConfig.headers()) builder.header(name, value)
        chain.proceed(builder.build())
    }

    /**
     * Replies as the callers read them: a request that fails on the network answers NETWORK_EXCEPTION;
     * a TOKEN_ERROR reply posts TokenErrorMsg (LoginUtil shows the login conflict), an INVALID_DATE
     * reply InValidTimeMsg (the login screen syncs the server time).
     */
    private val replyInterceptor = Interceptor { chain ->
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            val body = GsonHolder.toJson(mapOf("code" to ResponseCode.NETWORK_EXCEPTION.code.toInt(), "message" to (e.message ?: "")))
            return@Interceptor Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }
        when (runCatching { GsonHolder.parseObject(response.peekBody(4096).string())?.get("code")?.asInt }.getOrNull()) {
            ResponseCode.TOKEN_ERROR.code.toInt() -> EventBus.post(TokenErrorMsg())
            ResponseCode.INVALID_DATE.code.toInt() -> EventBus.post(InValidTimeMsg())
        }
        response
    }

    private fun retrofit(): Retrofit = retrofit ?: synchronized(this) {
        retrofit ?: Retrofit.Builder()
            .baseUrl(RequestConfig.baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(replyInterceptor)
                    .addInterceptor(headerInterceptor)
                    .addInterceptor(AuthHeaderInterceptor())
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(GsonHolder.gson))
            .build()
            .also { retrofit = it }
    }

    @JvmStatic
    fun <T> create(service: Class<T>): T = retrofit().create(service)

    /** Drops the built client, so later services use a changed base URL. */
    @JvmStatic
    fun reset() {
        retrofit = null
    }
}
