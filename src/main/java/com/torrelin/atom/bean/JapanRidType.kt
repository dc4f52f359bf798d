/*
 * Holds three nullable strings, all defaulting to null and reassignable.
 */
package com.torrelin.atom.bean

data class JapanRidType(
    var registration_code: String? = null,
    var datablock: String? = null,
    var aircraft_type: String? = null
)
