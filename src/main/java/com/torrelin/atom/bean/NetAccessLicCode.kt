/*
 * Holds three nullable strings, of which only sn can be reassigned, and round-trips them through
 * JSON, building a new Gson per call.
 */
package com.torrelin.atom.bean

import com.google.gson.Gson

data class NetAccessLicCode (var sn: String?, val code: String?, val deviceType : String?){
    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        fun fromJson(string: String): NetAccessLicCode? {
            return Gson().fromJson<NetAccessLicCode>(string, NetAccessLicCode::class.java)
        }
    }
}
