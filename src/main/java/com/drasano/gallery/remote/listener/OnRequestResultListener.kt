/*
 * Single-method callback that delivers a ResultType and an optional parsed result of type T.
 */
package com.drasano.gallery.remote.listener

import com.drasano.gallery.enums.ResultType

/**
 * [ResultType] 请求结果 [T]返回的数据解析结果
 */
fun interface OnRequestResultListener<T> {
    fun onResult(resultType: ResultType, t: T?);
}
