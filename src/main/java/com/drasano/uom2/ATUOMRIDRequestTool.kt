/*
 * Sends a binary upload payload as a signed HTTPS POST and reports the outcome to a listener.
 * reportData builds the request from the payload bytes, an SM3-based signature header and
 * per-upload headers, then enqueues it on one lazily built OkHttp client from
 * createNoSslOkHttpClient. When a response arrives, its body is decoded as UTF-8 and passed to
 * parseResponse, whose numeric code chooses between onUploadSuccess and onServerError. Transport
 * failures, and errors while building the request, go to onNetworkError instead.
 */
package com.drasano.uom2

import com.zenlenix.log.LogUtil
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.drasano.uom.listeners.OnUomUploadListener
import com.drasano.uom.utils.SM3Util
import com.drasano.uom2.bean.UomUploadBody2

import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import unnamed.JsonUtils

object ATUOMRIDRequestTool {

    /**
     * Built on first access and then reused by every reportData call, so all uploads share one
     * connection pool and TLS setup.
     */
    private val okHttpClient: OkHttpClient by lazy {
        createNoSslOkHttpClient()
    }

    internal fun createNoSslOkHttpClient(): OkHttpClient {
        // The platform's default X509 trust manager, initialised with a null KeyStore so it uses
        // the system trust store; first() throws if no X509 manager is returned.
        val defaultTrustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
        val trustAllCerts = arrayOf<TrustManager>(
            object : X509TrustManager {
                override fun checkClientTrusted(
                    chain: Array<X509Certificate>,
                    authType: String
                ) {
                }

                override fun checkServerTrusted(
                    chain: Array<X509Certificate>,
                    authType: String
                ) {
                    // Server chains are validated by the default trust manager, which throws on an
                    // untrusted chain and so aborts the handshake.
                    defaultTrustManager.checkServerTrusted(chain, authType)
                }

                override fun getAcceptedIssuers(): Array<X509Certificate> {
                    return defaultTrustManager.acceptedIssuers
                }
            }
        )
        val sslContext = SSLContext.getInstance("SSL").apply {
            init(null, trustAllCerts, SecureRandom())
        }
        // OkHttp takes the trust manager along with the socket factory built from it. Hostnames
        // are checked by the platform default verifier, and failed connections are retried.
        return OkHttpClient.Builder()
            .sslSocketFactory(
                sslContext.socketFactory,
                trustAllCerts[0] as X509TrustManager
            )
            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
            .retryOnConnectionFailure(true)
            .build()
    }

    /**
     * Masking with 0xff turns each signed byte into 0..255, so it prints as exactly two lowercase
     * hex digits: byte -1 becomes "ff" and 10 becomes "0a". An empty array gives an empty string.
     */
    internal fun ByteArray.toHexString(): String {
        val sb = StringBuilder()
        forEach { byte ->
            sb.append(String.format("%02x", byte.toInt() and 0xff))
        }
        return sb.toString()
    }


    /**
     * Returns the top-level "code" field as an Int. Returns null when the body is blank, isn't a
     * JSON object or lacks "code", or when any step throws.
     */
    internal fun parseResponse(responseBody: String): Int? {
        if (responseBody.isBlank()) return null
        return runCatching {
            // These return null statements exit parseResponse itself, because runCatching is
            // inline.
            val jsonObject = JsonUtils.parseJson(responseBody)?.asJsonObject ?: return null
            val code = jsonObject["code"] ?: return null
            // If the element can't be read as an int, its string form is parsed instead; a
            // non-numeric string such as "abc" yields 0 rather than null.
            kotlin.runCatching { code.asInt }.getOrElse {
                code.asString.toIntOrNull() ?: 0
            }.also {
                kotlin.runCatching {
                    jsonObject["msg"]?.takeIf { element ->
                        !element.isJsonNull
                    }?.asString
                }.getOrNull() ?: kotlin.runCatching {
                    jsonObject["result"]?.takeIf { element ->
                        !element.isJsonNull
                    }?.asString
                }.getOrNull()
            }
        }.getOrNull()
    }


    fun reportData(body: UomUploadBody2, uomUploadListener: OnUomUploadListener) {
        runCatching {
            // The signature is computed over the hex string form of the payload, while the raw
            // bytes are what gets sent, so both must describe the same data.
            val hexStr = body.payloadHexString
            val bodyBytes = body.payload
            val signature = SM3Util.encrypt(hexStr, "YOUR_SIGN_KEY")
            val mediaType = "application/octet-stream".toMediaType()
            val builder =
                Request.Builder()
                    .url(UOM_RID_URL)
                    .post(bodyBytes.toRequestBody(mediaType))
                    .addHeader("Content-Type", "application/octet-stream")
                    .addHeader("appId", "YOUR_APP_ID")
                    .addHeader("sign", signature)
                    .addHeader("source", body.source.toString())
                    .addHeader("orderId", body.orderId)
                    .addHeader("uasModel", body.uasModel)
                    .addHeader("uscCode", body.uscCode)
                    .addHeader("platform", body.platform)
            // Optional headers are added only when their flags are set.
            if (body.hasHeaderHeight) {
                builder.addHeader("height", body.headerHeight.toString())
            }
            if (body.hasComm) {
                builder.addHeader("comm", body.comm.toString())
            }

            val request = builder.build()
            val call = okHttpClient.newCall(request)
            // Enqueued through Firebase Performance so the request is traced; OkHttp runs the
            // callbacks on its own background threads, so the listener is called off the caller's
            // thread.
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    LogUtil.error("【UOMRID】1: ${e.message}")
                    uomUploadListener.onNetworkError(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    runCatching {
                        // A missing body becomes an empty array, which parseResponse treats as
                        // blank, so the upload ends as a server error.
                        val bodyBytes = response.body?.bytes() ?: byteArrayOf()
                        val responseBody = bodyBytes.toString(Charsets.UTF_8)
                        LogUtil.error("【UOMRID】response statusCode:${response.code} headers:${response.headers}")
                        LogUtil.error("【UOMRID】response body:$responseBody")
                        if (responseBody.isEmpty()) {
                            LogUtil.error("【UOMRID】response body hex:${bodyBytes.toHexString()}")
                        }
                        val resultCode = parseResponse(responseBody)
                        // Success depends only on the JSON code being 200; the HTTP status code is
                        // logged but not checked.
                        if (resultCode == 200) {
                            LogUtil.error("【UOMRID】实时上报成功")
                            uomUploadListener.onUploadSuccess()
                        } else {
                            LogUtil.error("【UOMRID】实时上报服务器失败")
                            uomUploadListener.onServerError()
                        }
                    }.onFailure {
                        // Reading or decoding the body failed, and this is reported as a server
                        // error rather than a network error.
                        LogUtil.error("【UOMRID】实时上报服务器失败2 : ${it.message}")
                        uomUploadListener.onServerError()
                    }
                }

            })
        }.onFailure {
            // Errors while building or enqueuing the request, such as a header value OkHttp
            // rejects, are reported as network errors.
            LogUtil.error("【UOMRID】实时上报报错3: ${it.message}")
            uomUploadListener.onNetworkError(null)
        }
    }
}
