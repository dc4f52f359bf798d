package com.drasano.uom

import unnamed.DeviceModel

/** What the UOM (CAAC real-name) uploads say about the aircraft. */
object UomConfig {
    /** The registered model name of [flightType], as the Remote ID upload's uasModel header. */
    @JvmStatic
    fun getUasModel(flightType: DeviceModel): String = flightType.displayName
}
