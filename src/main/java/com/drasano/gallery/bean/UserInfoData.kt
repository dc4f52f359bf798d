/*
 * Holds user profile fields; only the nickname may be null.
 */
package com.drasano.gallery.bean

class UserInfoData(
    val nickName: String? = null,
    val gender: Int,
    val countryName: String,
    val countryCode: String,
    val avatar: String
)
