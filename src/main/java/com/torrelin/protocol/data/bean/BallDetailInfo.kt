/*
 * File details with an optional size string and optional dimensions.
 */
package com.torrelin.protocol.data.bean

import unnamed.DateUtils

data class BallDetailInfo(var filesize: String?=null, var width: Int?=null, var height: Int?=null) {
    /**
     * This is null when filesize is null, and toLong throws NumberFormatException if the string is
     * not numeric.
     */
    val fileLengthFormatString: String?
        get() = filesize?.let { DateUtils.formatFileSize(it.toLong()) }
    override fun toString(): String {
        return "BallDetailInfo(filesize=$filesize, width=$width, height=$height)"
    }
}
