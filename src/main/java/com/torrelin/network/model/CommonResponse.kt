package com.torrelin.network.model

import com.google.gson.JsonObject

/**
 * 整个接口的 返回结果， 是外面一层
 */
class CommonResponse(
    /**
     * 状态码
     */
    val code: Int,
    /**
     * 服务器响应信息字符串
     */
    val message: String,
    val traceId: String,
    /**
     * 子信息
     */
    val subMessage: String,
    /**
     * 返回数据
     */
    val data: JsonObject,
)
