/*
 * Carries five mutable fields and converts the whole object to and from a JSON string with Gson.
 */
package com.torrelin.atom.bean

import com.zenlenix.bean.CommonLatLng
import com.google.gson.Gson

data class MissingBean(
    var droneLocation: CommonLatLng,
    var lostAction: Int,
    var homeLocation: CommonLatLng,
    var directToNorth: Int,
    var missingHeight: Int
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    companion object {
        /**
         * Creates a new Gson on each call, and JSON keys must match the property names to be
         * filled.
         */
        fun fromJson(jsonStr: String): MissingBean {
            return Gson().fromJson(jsonStr, MissingBean::class.java)
        }
    }

}
