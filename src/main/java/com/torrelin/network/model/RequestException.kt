package com.torrelin.network.model

/**
 * 请求异常信息
 */
data class RequestException(val errorCode:Int,val errorMsg:String)
