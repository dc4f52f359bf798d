/*
 * Extension helpers that compare a CommResponse code against ResponseCode values converted to Int,
 * then either return the payload or run a callback. The on-prefixed helpers return the same
 * response, so they can be chained.
 */
@file:JvmName("CommonResponseKt")

package com.torrelin.network.model

import unnamed.ResponseCode

//请求成功时返回数据，否则返回 null
inline fun <T> CommResponse<T>.getOrNull():T? {
    // A null result means either a failure or a success with no data.
    if(code == ResponseCode.SUCCESS.code.toInt()){
        return data
    }
    return null
}


fun CommResponse<*>.isSuccess() = this.code == ResponseCode.SUCCESS.code.toInt()

//请求网络异常时候
inline fun <T> CommResponse<T>.onException(action: (code: Int, message: String) -> Unit): CommResponse<T> {
    if (code == ResponseCode.NETWORK_EXCEPTION.code.toInt()){
        action(code,message)
    }
    return this
}

//请求失败时
inline fun <T> CommResponse<T>.onFailure(block: (CommResponse<T>) -> Unit): CommResponse<T> {
    if (code != ResponseCode.SUCCESS.code.toInt()) {
        block(this)
    }
    return this
}

//请求成功时
inline fun <T> CommResponse<T>.onSuccess(block: (T?) -> Unit): CommResponse<T> {
    // The block gets data as nullable because a success code does not guarantee a payload.
    if (code == ResponseCode.SUCCESS.code.toInt()) {
        block(data)
    }
    return this
}
