/*
 * Holds a nullable code with a latitude and longitude, turned to and from JSON text with Gson.
 */
package com.lorrovia.common.model

import com.google.gson.Gson

data class CountryCodeBean(
    val code: String?,
    val lat: Double,
    val lng: Double
    ){

    companion object {

        fun deserialize(str: String?): CountryCodeBean?  {
            try {
                return Gson().fromJson(str, CountryCodeBean::class.java)
            } catch (e: Exception) {
                // Malformed JSON gives null here instead of throwing to the caller.
                return null
            }
        }
    }

    fun serialize(): String {
        return Gson().toJson(this);
    }
}
