/*
 * Wraps a reply with code, message and sub-code fields around a NoFlyZoneRes payload; toString
 * prints every field.
 */
package com.torrelin.atom.model.ota

class NoFlyZoneUpgradeResponse(
    val code: Int,
    val message: String,
    val subCode: String,
    val subMessage: String,

    val data: NoFlyZoneRes
) {

    override fun toString(): String {
        return "NoFlyZoneUpgradeResponse(code=$code, message='$message', subCode='$subCode', subMessage='$subMessage', data=$data)"
    }


}
