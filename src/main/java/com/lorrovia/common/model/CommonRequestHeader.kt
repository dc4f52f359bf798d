package com.lorrovia.common.model

/**
 * 公用的请求头
 */
data class CommonRequestHeader(
    val timeZone: String, //时区
    val languageType: Int, //语言
    val appVersion: String, //版本
    val clientType: Int, //客户端类型
    val phoneType: String, //终端类型
    val phoneSystems: String //系统版本
)
