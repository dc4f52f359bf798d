/*
 * Groups the nullable RSRP, RSSI and SNR signal readings.
 */
package com.torrelin.atom.bean

data class SignalStrengthBean(
    var rsrp: Int?,
    var rssi: Int?,
    var snr: Int?
)
