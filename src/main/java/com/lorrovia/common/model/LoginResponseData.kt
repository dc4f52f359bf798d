/*
 * Carries the login response, with account choosing which stored contact identifies the user.
 */
package com.lorrovia.common.model

import android.text.TextUtils

/**
 * 登录的响应
 */
data class LoginResponseData(
        val mail: String? = null,
        val areaCode: String? = null,
        val phoneNumber: String? = null,
        val userId: Long,
        val languageType: Int,
        val userToken: String,
        val clientType: Int,
        val loginTime: Long,
        val errorCount: Int = 0,
        var hasSetPwd: Boolean = false,
        val firstLoginWithCode: Boolean = false,
        var userExtendInfo: UserInfoResponseData?
) {
    val account: String?
        get() {
            // TextUtils.isEmpty treats null and an empty mail alike, so either falls back to
            // phoneNumber, which may itself be null.
            return if (TextUtils.isEmpty(mail)) {
                phoneNumber
            } else {
                mail
            }
        }
}
