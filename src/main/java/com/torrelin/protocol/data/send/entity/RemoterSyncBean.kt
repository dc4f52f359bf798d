/*
 * Snapshots the default time zone and current local date-time into integer fields, which stay 0
 * until update runs.
 */
package com.torrelin.protocol.data.send.entity

import java.util.Calendar
import java.util.TimeZone

/**
 * 远程遥控 => 同步数据
 */
data class RemoterSyncBean(
    var timeZone: Int = 0,
    var year: Int = 0,
    var month: Int = 0,
    var day: Int = 0,
    var week: Int = 0,
    var hour: Int = 0,
    var minute: Int = 0,
    var second: Int = 0
) {
    /**
     * The time zone is the raw offset in whole hours, truncated and ignoring daylight saving; for
     * example, 19800000 ms becomes 5.
     */
    fun update() {
        //时区
        timeZone = TimeZone.getDefault().rawOffset / 1000 / 3600
        //时间
        val calendar = Calendar.getInstance()
        year = calendar[Calendar.YEAR]
        // Calendar months are 0-based, so adding 1 gives 1 to 12.
        month = calendar[Calendar.MONTH] + 1
        day = calendar[Calendar.DAY_OF_MONTH]
        // Stored unchanged: 1 is Sunday through 7 for Saturday.
        week = calendar[Calendar.DAY_OF_WEEK]
        hour = calendar[Calendar.HOUR_OF_DAY]
        minute = calendar[Calendar.MINUTE]
        second = calendar[Calendar.SECOND]
    }

}
