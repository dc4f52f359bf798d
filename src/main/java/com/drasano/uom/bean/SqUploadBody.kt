package com.drasano.uom.bean

import org.litepal.crud.LitePalSupport

/** One Shenzhen flight report (take-off time, pilot and aircraft position), stored until uploaded. */
class SqUploadBody(
    var flightSn: String = "",
    var sorties: Int = 0,
    var takeOffTime: Long = 0L,
    var currentTime: Long = 0L,
    var pilotLat: Double = 0.0,
    var pilotLng: Double = 0.0,
    var lat: Double = 0.0,
    var lng: Double = 0.0,
    var altitude: Int = 0,
    var speed: Int = 0,
    var direction: Int = 0,
    var uavType: String = ""
) : LitePalSupport()
