package com.torrelin.atom.model

/**
 * Identifies the phone by area code and number, with language and timestamp.
 */
data class PhoneAuthCodeRequest(
    val areaCode: String, //区域号码
    val phoneNumber: String, //电话号码
    val languageType: Int, //语言类型
    val timestamp: Long //时间戳
)
