/*
 * Holds five non-null text pieces for the login privacy notice as one immutable value.
 */
package com.torrelin.atom.bean

data class LoginPrivacyBean(
    val privacyBefore: String,
    val operatorPrivacy: String,
    val connectPrivacyText: String,
    val userPrivacy: String,
    val privacyEnd: String
)
