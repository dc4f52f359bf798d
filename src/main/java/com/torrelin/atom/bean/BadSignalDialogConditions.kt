/*
 * Holds flight, count and cancel fields that are written to and read from JSON through the shared
 * JsonUtils Gson setup.
 */
package com.torrelin.atom.bean

import com.google.gson.JsonSyntaxException
import unnamed.JsonUtils

data class BadSignalDialogConditions(var flightSN: String, var flyNoInLastShowTime: Int, var isUserCancel: Boolean) {

    companion object {
        /**
         * Malformed JSON makes this return null instead of throwing, so callers must check.
         */
        fun deSerialize(data: String): BadSignalDialogConditions? {
            return try {
                JsonUtils.gson().fromJson(data, BadSignalDialogConditions::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }
    }

    fun serialize(): String {
        return JsonUtils.toJson(this)
    }
}
