/*
 * Immutable upload payload for one flight replay: aircraft serial, product code, flight extremes
 * and totals, start time, path, and battery and remote-controller serials.
 */
package com.torrelin.atom.model

data class FlightReplayUploadRequest constructor(

    val flightSN : String = "",
    val product : Int= 0,
    val highest : Int = 0,
    val furthest : Int = 0,
    val maxWindSpeed : Float = 0f,
    val flySeconds : Int = 0,
    val flyMetre : Int = 0, //飞行距离
    val startTime : Long = 0L,
    val path : String = "",
    val batterySN : String = "",
    val rcSN : String = ""
)
