package com.torrelin.atom.model

/**
 * 重置密码
 */
data class ResetPasswordRequest(
    val mail: String,
    val authCode: String,
    val newPassword: String,
    val clientType: Int,
    val timestamp: Long,
    val languageType: Int,
)
