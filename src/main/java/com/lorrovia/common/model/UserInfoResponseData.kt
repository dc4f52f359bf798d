package com.lorrovia.common.model

/**
 * 接受后台返回数据的类
 */
data class UserInfoResponseData(
    val nickName: String,
    val gender: Int,
    val countryName: String,
    val countryCode: String,
    val avatar: String

)
