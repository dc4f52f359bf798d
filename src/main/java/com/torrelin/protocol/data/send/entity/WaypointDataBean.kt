/*
 * One batch of waypoints, read alongside the total count and start index; list may be null.
 */
package com.torrelin.protocol.data.send.entity

import com.torrelin.protocol.data.bean.WaypointBean

data class WaypointDataBean(
        var num: Int = 0,           //途径点的总数
        var start: Int = 0,         //本次获得 起始下标
        var list: MutableList<WaypointBean>? = null        //当次下发
        )
