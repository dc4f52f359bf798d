/*
 * Bundles the high-frequency, low-frequency and lost-data records of one flight item; each part
 * starts as null until assigned.
 */
package com.torrelin.atom.flyreplay.bean

data class FlightItemDetail(
    var highData1: HighFrequencyData1? = null,
    var highData2: HighFrequencyData2? = null,
    var highData3: HighFrequencyData3? = null,
    var lowData: LowFrequencyData? = null,
    var lowData1: LowFrequencyData1? = null,
    var lostData: FlightLostData? = null
)
