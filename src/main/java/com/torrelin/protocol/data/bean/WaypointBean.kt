/*
 * Holds one route waypoint and packs it into a 32-byte record. Base altitude `alt` is added to the
 * relative heights, and a null `alt` counts as 0. The methods `linkPoi`, `unlinkPoi`,
 * `updateGimbalType` and `updateYawType` change `poiType`, `yawType` and `gimbalType` together so
 * the POI mode stays consistent. `toByteArray` reads whatever state those calls leave behind.
 */
package com.torrelin.protocol.data.bean

import com.zenlenix.bean.CommonLatLng
import unnamed.ByteUtils
import unnamed.CameraAction
import unnamed.GeoUtils
import unnamed.GimbalType
import unnamed.SpeedType
import unnamed.YawType
import unnamed.ZoomType

data class WaypointBean(
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var alt: Float? = null,
    var height: Float = 50F,
    var speed: Float = 5F,
    var speedType: SpeedType = SpeedType.GLOBAL,
    var poiType: Int = 0,//POI 开关，0（POI 关闭），1（POI 开启）
    var yawType: YawType = YawType.TO_WAYPOINT,
    var yaw: Int = 0,
    var gimbalType: GimbalType = GimbalType.DEFINE,
    var gimbalPitch: Int = 0,
    var action: CameraAction = CameraAction.NONE,
    var hoverTime: Int = 0,
    var zoomType: ZoomType = ZoomType.HAND,
    var zoomRatio: Float = 1F,//变焦倍率
    var poiLat: Double = 0.0,//POI 的纬度
    var poiLng: Double = 0.0,//POI 的经度
    var poiHeight: Float = 50F,//POI 的高度
    var fileName: String? = null,
) {
    companion object {
        /**
         * Matches the buffer size in toByteArray, where the last field ends at byte 31.
         */
        const val LEN = 32
    }

    /**
     * `alt` is truncated before `height` is added, so alt 12.7 with height 50 gives 62.0.
     */
    val deFaultAlt
        get() = alt.let {
            (it ?: 0F).toInt() + height
        }

    val deFaultPoiAlt
        get() = alt.let {
            (it ?: 0F).toInt() + poiHeight
        }

    /**
     * Returns null when `alt` is unknown, and truncates after adding, so 12.7 + 50 gives 62.
     */
    val realAlt: Int?
        get() = alt.let {
            ((it ?: return null) + height).toInt()
        }

    /**
     * TO_WAYPOINT gives the bearing toward `point`, or 0 when `point` is null, and any type not
     * listed also gives 0.
     */
    fun getRotateAngle(point: CommonLatLng? = null) = when (yawType) {
        YawType.TO_POI,
        -> GeoUtils.INSTANCE.bearing(CommonLatLng(lat, lng),CommonLatLng(poiLat, poiLng))
        YawType.DEFINE -> yaw.toDouble()
        YawType.TO_WAYPOINT -> point?.let { GeoUtils.INSTANCE.bearing(CommonLatLng(lat, lng),CommonLatLng(it.lat, it.lng)) } ?: 0.0
        else -> 0.0
    }.toFloat()

    fun isLinkedPoi(poiLat: Double, poiLng: Double): Boolean {
        // Uses exact Double equality, so the coordinates must match bit for bit.
        return poiType == 1 && this.poiLat == poiLat && this.poiLng == poiLng
    }

    /**
     * Points both yaw and gimbal at the POI and clears the manual yaw and pitch.
     */
    fun linkPoi(poiLat: Double, poiLng: Double, poiHeight: Float) {
        poiType = 1
        this.poiLat = poiLat
        this.poiLng = poiLng
        this.poiHeight = poiHeight
        yawType = YawType.TO_POI
        gimbalType = GimbalType.POI
        gimbalPitch = 0
        yaw = 0
    }

    /**
     * Switches zoom and yaw to user-defined values and puts speed back on the global setting.
     */
    fun setMapPointData(ratio: Float, pitch: Int, direct: Int, speed: Float) {
        zoomRatio = ratio
        zoomType = ZoomType.DEFINE
        speedType = SpeedType.GLOBAL
        this.speed = speed
        gimbalPitch = pitch
        yawType = YawType.DEFINE
        yaw = direct
    }

    fun toByteArray(): ByteArray {
        val scale = 1E7
        // 经纬度 单位 0.0000001 度 有符号数据 4byte

        val bytes = ByteArray(32)
        // Signed units of 1e-7 degree, so 31.5 becomes 315000000.
        ByteUtils.putInt((lat * scale).toInt(), bytes, 0)
        ByteUtils.putInt((lng * scale).toInt(), bytes, 4)
        val unitAlt = 10F
        // Tenths of a unit in a short, so 62.0 is stored as 620.
        ByteUtils.putShort((deFaultAlt * unitAlt).toInt().toShort(), bytes, 8)
        if (speedType == SpeedType.GLOBAL) {
            // Speed 5 is stored as 50 in a single byte.
            bytes[10] = (speed * unitAlt).toInt().toByte()
        } else {
            bytes[10] = (speed * unitAlt).toInt().toByte()
        }

        bytes[11] = poiType.toByte()
        bytes[12] = yawType.value.toByte()
        ByteUtils.putShort(yaw.toShort(), bytes, 13)
        bytes[15] = gimbalType.value.toByte()
        bytes[16] = gimbalPitch.toByte()
        bytes[17] = action.value.toByte()
        bytes[18] = hoverTime.toByte()
        bytes[19] = zoomType.value.toByte()
        // Zoom 1.0 is stored as 10.
        ByteUtils.putShort((zoomRatio * unitAlt).toInt().toShort(), bytes, 20)

        // The POI coordinates and altitude use the same scales as the waypoint's own.
        ByteUtils.putInt((poiLat * scale).toInt(), bytes, 22)
        ByteUtils.putInt((poiLng * scale).toInt(), bytes, 26)
        ByteUtils.putShort((deFaultPoiAlt * unitAlt).toInt().toShort(), bytes, 30)

        return bytes
    }

    /**
     * Has no effect unless linked, and keeps the stored POI coordinates.
     */
    fun unlinkPoi() {
        if (poiType == 1) {
            poiType = 0
            yawType = YawType.TO_WAYPOINT
            gimbalType = GimbalType.DEFINE
        }
    }

    /**
     * Leaving POI mode sends yaw back to TO_WAYPOINT, entering it sets TO_POI with `poiType` 1,
     * and any other change leaves `poiType` at 0.
     */
    fun updateGimbalType(type: GimbalType) {
        if (type != gimbalType) {
            poiType = 0
            if (gimbalType == GimbalType.POI) {
                yawType = YawType.TO_WAYPOINT
            } else if (type == GimbalType.POI) {
                yawType = YawType.TO_POI
                poiType = 1
            }
            gimbalType = type
        }
    }

    fun updateLocation(point: CommonLatLng) {
        lat = point.lat
        lng = point.lng
    }

    /**
     * Mirrors updateGimbalType with the roles of yaw and gimbal swapped.
     */
    fun updateYawType(type: YawType) {
        if (type != yawType) {
            poiType = 0
            if (yawType == YawType.TO_POI) {
                gimbalType = GimbalType.DEFINE
            } else if (type == YawType.TO_POI) {
                gimbalType = GimbalType.POI
                poiType = 1
            }
            yawType = type
        }
    }
}
