package com.lorrovia.common.model

/**
 * desc ：连接飞机事件
 */
data class FlightConnectBus(
        var sn: String?
)
