package unnamed

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the REST backend (AccountApi, UserCenterApi, OtaApi, …) on
 * RequestConfig's base URL, with Gson bodies, the headers of RequestConfig and the authorization
 * header (AuthHeaderInterceptor) on every request.
 */
object ServiceFactory {
    @Volatile
    private var retrofit: Retrofit? = null

    private val headerInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
        for ((name, value) in RequestConfig.headers()) builder.header(name, value)
        chain.proceed(builder.build())
    }

    private fun retrofit(): Retrofit = retrofit ?: synchronized(this) {
        retrofit ?: Retrofit.Builder()
            .baseUrl(RequestConfig.baseUrl)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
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
