package com.torrelin.protocol.data.send.entity

import java.util.Calendar
import java.util.TimeZone

/**
 * Phone time sent to the camera to set its clock: date, time, and the phone's zone offset as
 * whole hours ([timeZone1], signed) plus remaining minutes ([timeZone]).
 */
data class CameraDateTime @JvmOverloads constructor(
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var hour: Int = 0,
    var min: Int = 0,
    var second: Int = 0,
    var timeZone1: Int = 0,
    var timeZone: Int = 0
) {
    /** Takes the current phone time; month is 1-based. */
    fun update() {
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        hour = calendar[Calendar.HOUR_OF_DAY]
        min = calendar[Calendar.MINUTE]
        second = calendar[Calendar.SECOND]
        val offsetMinutes = TimeZone.getDefault().getOffset(calendar.timeInMillis) / 60000
        timeZone1 = offsetMinutes / 60
        timeZone = kotlin.math.abs(offsetMinutes % 60)
    }
}
