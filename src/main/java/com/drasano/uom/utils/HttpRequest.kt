package com.drasano.uom.utils

import com.drasano.uom.bean.SqUploadBody
import com.drasano.uom.listeners.OnUomUploadListener
import com.drasano.uom2.ATUOMRIDRequestTool
import com.google.gson.Gson
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Uploads of the Shenzhen flight reports. */
object HttpRequest {
    /**
     * The Shenzhen report address is the system property uom.sq.url (the app names none); without it
     * the upload ends as a network error, so the reports stay stored.
     */
    private val sqUrl: String? get() = System.getProperty("uom.sq.url")

    /** Posts [bodies] as one JSON array; a response whose code is 200 is a success. */
    @JvmStatic
    fun uploadSqRoute(listener: OnUomUploadListener, vararg bodies: SqUploadBody, isDebug: Boolean) {
        val url = sqUrl
        if (url.isNullOrEmpty()) {
            listener.onNetworkError(null)
            return
        }
        val json = Gson().toJson(bodies.map {
            mapOf(
                "flightSn" to it.flightSn, "sorties" to it.sorties, "takeOffTime" to it.takeOffTime,
                "currentTime" to it.currentTime, "pilotLat" to it.pilotLat, "pilotLng" to it.pilotLng,
                "lat" to it.lat, "lng" to it.lng, "altitude" to it.altitude, "speed" to it.speed,
                "direction" to it.direction, "uavType" to it.uavType, "debug" to isDebug
            )
        })
        val request = Request.Builder().url(url)
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = listener.onNetworkError(e)

            override fun onResponse(call: Call, response: Response) {
                val code = ATUOMRIDRequestTool.parseResponse(response.body?.string().orEmpty())
                if (code == 200) listener.onUploadSuccess() else listener.onServerError()
            }
        })
    }
}
