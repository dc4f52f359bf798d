package com.lorrovia.common.model

/**
 * 全局消息弹框
 */
data class CommonToast(
    var promptId: Int = -1,
    var promptContent: String = "",
    var param1: String = "",
    var duration: Int = 3000
)
