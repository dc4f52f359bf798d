package com.lorrovia.common.model

/**
 * RxBus消息事件
 */
data class RxBusBaseMessage(
        var code: Int? = null,
        var data: Any? = null
)
