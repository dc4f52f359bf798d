package com.torrelin.atom.model

/**
 * uid and type must be passed; channelName and role default to null.
 */
data class AgoraTokenRequest(
    // the name of the channel to join
    var channelName: String? = null,

    // user id
    var uid: String,

    // user role
    var role: Int?=null,

    // token type
    var type: String,
)
