package com.torrelin.protocol.data.bean

import com.zenlenix.bean.CommonLatLng

/**
 * 航点数据
 * @property lat 纬度
 * @property lng 经度
 * @property alt 基准海拔高度
 * @property height,航点的飞行高度,默认50米
 * @property deFaultAlt,航点飞行地高度
 * @property realAlt,航点在海拔上的高度
 */
data class PoiBean(
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var alt: Float?=null,
    var height: Float = 50f,
    var fileName:String?=null
) {
    /**
     * Drops the fraction of alt before adding height, and null counts as 0: alt 12.7 plus 50 gives
     * 62.0.
     */
    val deFaultAlt: Float
        get() = (alt?:0f).toInt() + height
    /**
     * Null when alt is null; 12.7 plus 50.5 gives 63.
     */
    val realAlt: Int?
        get() = alt?.run {
            return (this+height).toInt()
        }
    fun updateLocation(point: CommonLatLng){
        lat=point.lat
        lng=point.lng
    }
}
