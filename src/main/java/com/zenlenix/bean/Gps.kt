/*
 * Holds a mutable location fix with coordinates, accuracy, heading, altitude and region flags;
 * toCommonLatLng passes only lat and lng to CommonLatLng.
 */
package com.zenlenix.bean

data class Gps(
    var isLastLocation: Boolean = false,
    var lat: Double = 0.0,// 纬度
    var lng: Double = 0.0,// 经度
    var accuracy: Float = 0f,
    var direction: Short = 0,
    var altitude: Double = 0.0,
    var isInChinaHomeland: Boolean = false, // 中国大陆
    var city: String? = null // 例如：深圳市
) {

    fun isInShenzhenCity() = "深圳市" == city

    fun isValid(): Boolean {
        // A zero in either coordinate counts as unset, so a fix at latitude 0.0 is invalid.
        return lat != 0.0 && lng != 0.0
    }

    fun reset() {
        // Only the coordinates are cleared, so isValid turns false while city and the region flags
        // keep their values.
        lat = 0.0
        lng = 0.0
    }

    fun toCommonLatLng(): CommonLatLng {
        return CommonLatLng(lat, lng)
    }
}
