/*
 * Carries an optional user id, which is null when omitted.
 */
package com.torrelin.atom.model

data class RtmTokenRequest(
    var uid: String? = null,
)
