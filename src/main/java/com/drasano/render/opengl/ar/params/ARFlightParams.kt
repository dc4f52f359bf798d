/*
 * Tracks the drone's position relative to its home point for AR rendering. setHomePoint stores or
 * clears the home coordinates. setFlightPoint then uses Android Location to get the horizontal
 * distance and bearing from the new flight position to home, and stores them as a Point3D and
 * nedYaw. Home must be set first, because without it setFlightPoint changes nothing. The class is
 * one shared instance reached through getInstance.
 */
package com.drasano.render.opengl.ar.params

import android.location.Location

import com.drasano.render.opengl.ar.bean.GpsPoint
import com.drasano.render.opengl.ar.bean.Point3D

class ARFlightParams {
    companion object {
        const val TO_RETURN_HEIGHT_DISTANCE = 20f    // 将要返航高度下的飞行距离
        const val DISTANCE_ACC = 1f                  // 水平距离精度
        const val SWOOP_START_HEIGHT = 120f          // 俯冲返航起始高度

        @Volatile
        private var INSTANCE: ARFlightParams? = null
        /**
         * The same double-checked locking singleton as ARCameraParams; resetInstance drops it, so
         * the next call starts with all fields null.
         */
        fun getInstance(): ARFlightParams {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ARFlightParams().also { INSTANCE = it }
            }
        }

        @get:JvmName("instanceValue")
        val instance: ARFlightParams get() = getInstance()

        fun resetInstance() {
            synchronized(this) {
                INSTANCE = null
            }
        }
    }


    var isSwoopReturn: Boolean? = null   //是否为俯冲返航
    var returnHeight: Float? = null               // 返航时的高度
    /**
     * Stores the distance passed to setFlightPoint as given, separate from the horizontal distance
     * computed from the coordinates.
     */
    var distance: Float? = null                   //  距离点距离
        private set


    var tofHeight: Float? = null                   //  tof 高度
    // 飞行点
    var flightPoint: Point3D? = null
        private set
    private var homePoint: GpsPoint? = null           // 返航点经纬度
    var nedYaw: Float? = null
        private set


    private var debugFlightPoint: Point3D? = null                // 模拟飞行点


    /**
     * 设置飞行点
     */
    fun setFlightPoint(flightLat: Double, flightLng: Double, height: Float, distance: Float) {
        // With no home point the call is ignored, so distance, nedYaw and flightPoint keep their
        // previous values.
        if (homePoint != null) {
            this.distance = distance
            val mFlightPoint = GpsPoint(flightLat, flightLng, height)
            val mDistance = calculateDistance(mFlightPoint, homePoint!!)
            val mYaw = calculateBear(mFlightPoint, homePoint!!)
            this.nedYaw = mYaw
            // The drone sits on the z axis at its horizontal distance from home, with x fixed at
            // 0, so its direction is carried by nedYaw rather than by the position. Example: 100 m
            // from home at height 30 gives x 0, y 30, z 100.
            flightPoint = Point3D(
                z = mDistance,
                x = 0f,
                y = height
            )
        }
    }


    /**
     * 设置Home点
     */
    fun setHomePoint(homeLat: Double?, homeLng: Double?) {
        // Both coordinates are needed; if either is null the home point is cleared, and later
        // setFlightPoint calls do nothing.
        homePoint = if (homeLat != null && homeLng != null) {
            GpsPoint(homeLat, homeLng, 0f)
        } else {
            null
        }
    }


    /**
     * 通过A点、B点经纬度计算B点相对于A点的方位角
     */
    private fun calculateBear(pointA: GpsPoint, pointB: GpsPoint): Float {
        // bearingTo gives degrees east of true north, between -180 and 180, for the direction from
        // A to B; the caller passes the flight point as A and home as B.
        val pointALocation = Location("point A")
        val pointBLocation = Location("point B")

        pointALocation.latitude = pointA.lat
        pointALocation.longitude = pointA.lon
        pointBLocation.latitude = pointB.lat
        pointBLocation.longitude = pointB.lon

        return pointALocation.bearingTo(pointBLocation).toDouble().toFloat()
    }

    /**
     * 通过A点、B点经纬度计算两点之间的水平距离
     */
    private fun calculateDistance(pointA: GpsPoint, pointB: GpsPoint): Float {
        val pointALocation = Location("point A")
        val pointBLocation = Location("point B")

        pointALocation.latitude = pointA.lat
        pointALocation.longitude = pointA.lon
        pointBLocation.latitude = pointB.lat
        pointBLocation.longitude = pointB.lon

        // distanceTo gives meters over the earth's surface; the GpsPoint heights play no part.
        return pointALocation.distanceTo(pointBLocation)
    }

    override fun toString(): String {
        return "ARFlightParams(debugFlightPoint=$debugFlightPoint, flightPoint=$flightPoint, nedYaw=$nedYaw, returnHeight=$returnHeight, distance=$distance, isSwoopReturn=$isSwoopReturn, )"
    }

}
