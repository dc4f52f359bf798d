/*
 * Carries four required strings: three tokens plus rc_sn.
 */
package com.torrelin.protocol.data.send.entity

data class Cam4GTokenUpdate(
    val rtc_token: String,
    val rtm_token: String,
    val rtc_token_for_rtm: String,
    val rc_sn: String
)
