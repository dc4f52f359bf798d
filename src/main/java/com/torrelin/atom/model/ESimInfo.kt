/*
 * Holds an eSIM's plan and usage figures and derives the time left on the current plan. Every
 * check and formatter calls remainTimeSec(), which counts seconds to usageExpiration only when
 * status is 1 and no pending flow is set.
 */
package com.torrelin.atom.model

data class ESimInfo (
    /*ESIM id*/
    var eid: String? = null,
    /*套餐类型*/
    var carrierPlatformName: String? = null,
    /*剩余流量*/
    var residualFlow: Int? = null,
    /*已用流量*/
    var usageFlow: Int? = null,
    var usageFreshTime: Long? = null,
    /*当前有效套餐的过期时间（毫秒）*/
    var usageExpiration: Long? = null,
    /*状态，仅为 1 时计算剩余时间*/
    var status: Int? = null,
    /*待激活套餐流量*/
    var pendingFlow: Long? = null,
) {

    fun isLessThanSevenDays(): Boolean {
        // False whenever remainTimeSec() returns Long.MAX_VALUE, so inactive plans or plans with
        // pending flow never count as near expiry.
        return remainTimeSec() < 60 * 60 * 24 * 7
    }

    fun isLessThanOneDay(): Boolean {
        return remainTimeSec() < 60 * 60 * 24
    }

    fun isLessThanOneHour(): Boolean {
        return remainTimeSec() < 60 * 60
    }

    /**
     * 剩余秒数；状态不为 1 或有待激活流量时视为不过期
     */
    fun remainTimeSec(): Long {
        (status == 1).let {
            if (!it) {
                return Long.MAX_VALUE
            }
        }
        pendingFlow.let {
            if (it != null && it > 0) {
                return Long.MAX_VALUE
            }
        }
        usageExpiration.let {
            if (it != null) {
                val now = System.currentTimeMillis()
                // Milliseconds become whole seconds, truncated: 90,500 ms ahead gives 90, and a
                // past expiration gives 0.
                return if (it > now) (it - now) / 1000 else 0
            }
        }
        return Long.MAX_VALUE
        }

    fun remainingDays(): Long {
        val time = remainTimeSec()
        if (time > 0) {
            // Floor division: 100,000 s gives 1 day.
            return time / (24 * 60 * 60)
        }
        return 0
    }

    fun remainingHours(): Long {
        val time = remainTimeSec()
        if (time > 0) {
            return time / (60 * 60)
        }
        return 0
    }

    fun getESIMServerHMDate(): String? {
        val time = remainTimeSec()
        if (time > 0) {
            val min = time / 60;
            val hours = min / 60;
            val resultMin = min % 60;
            // For 3,725 s: 62 min, giving "1h 2min"; 0 s returns an empty string.
            return hours.toString() + "h " + resultMin.toString() + "min";
        }
        return ""
    }

    /**
     * 剩余时间
     */
    fun getESIMServerHDate(): String? {
        val time = remainTimeSec()
        if (time > 0) {
            // Adds one hour after flooring, so 3,725 s shows "2h" and exactly 3,600 s also shows
            // "2h".
            val hours = time / 60 / 60 + 1;
            return hours.toString() + "h";
        }
        return ""
    }
}
