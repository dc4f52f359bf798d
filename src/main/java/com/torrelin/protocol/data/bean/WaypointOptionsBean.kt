/*
 * Holds the settings of one waypoint option in a mutable data class; every field has a default
 * (camera type, no action, zeros, zoom ratio 1), so an instance can be built empty and filled in
 * later.
 */
package com.torrelin.protocol.data.bean

import unnamed.CameraAction
import unnamed.GimbalType
import unnamed.SpeedType
import unnamed.WaypointOptionType
import unnamed.YawType
import unnamed.ZoomType

data class WaypointOptionsBean(
    var type: WaypointOptionType = WaypointOptionType.CAMERA,
    var action: CameraAction = CameraAction.NONE,
    var height: Float = 0f,
    var speedType: SpeedType = SpeedType.GLOBAL,
    var speed: Float = 0f,
    var poiType: Int = 0,
    var yawType: YawType = YawType.TO_WAYPOINT,
    var yaw: Int = 0,
    var gimbalType: GimbalType = GimbalType.DEFINE,
    var gimbalPitch: Int = 0,
    var hoverTime: Int = 0,
    var zoomType: ZoomType = ZoomType.HAND,
    var zoomRatio: Float = 1f
)
