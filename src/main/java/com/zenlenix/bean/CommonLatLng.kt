/*
 * A coordinate pair. isValid rejects it if either value is exactly 0.0.
 */
package com.zenlenix.bean

data class CommonLatLng(var lat:Double,var lng:Double) {
    fun isValid(): Boolean {
        return lat != 0.0 && lng != 0.0
    }
}
