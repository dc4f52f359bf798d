package com.torrelin.atom.model

/**
 * Login payload: the phone identity plus the received auth code and client device details.
 */
data class PhoneLoginWithCodeRequest(
    val areaCode: String,//区域号码
    val phoneNumber: String,//电话号码
    val timestamp: Long,//时间戳
    val countryName: String,
    val countryCode: String,
    val languageType: Int,//语言类型
    val authCode: String, //验证码
    val clientType: Int, //客户类型
    val appVersion: String,  //app版本
    val phoneType: String, //手机类型
    val phoneSystems: String //手机系统
)
