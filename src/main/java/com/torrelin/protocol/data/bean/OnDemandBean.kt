/*
 * Holds four read-only stream addresses: RTMP and HTTP, each in hd and ldr forms.
 */
package com.torrelin.protocol.data.bean

data class OnDemandBean(
    val rtmp_hd: String,
    val rtmp_ldr: String,
    val http_hd: String,
    val http_ldr: String
)
