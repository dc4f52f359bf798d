package com.drasano.uom2

import java.io.ByteArrayOutputStream
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlin.math.max

const val UOM_RID_SOURCE: Int = 1
const val UOM_RID_URL: String = "https://uom.receive.caacic.cn/ridData"
const val UOM_RID_PLATFORM: String = "Example Drone"

fun String.hexStringToByteArray(): ByteArray {
    val normalized = replace(Regex("\\s+"), "")
    require(normalized.length % 2 == 0) { "十六进制字符串长度必须为偶数" }
    require(normalized.matches(Regex("^[0-9A-Fa-f]+$"))) { "十六进制字符串包含非法字符" }
    return ByteArray(normalized.length / 2) { index ->
        normalized.substring(index * 2, index * 2 + 2).toInt(16).toByte()
    }
}

internal fun ByteArray.toHexStringUpper(): String = joinToString(separator = "") { byte ->
    "%02X".format(Locale.US, byte.toInt() and 0xFF)
}

internal fun ByteArrayOutputStream.appendInt32LE(value: Int) {
    for (index in 0..24 step 8) {
        write((value ushr index) and 0xFF)
    }
}

internal fun ByteArrayOutputStream.appendUInt48LE(value: Long) {
    for (index in 0 until 48 step 8) {
        write(((value ushr index) and 0xFF).toInt())
    }
}

internal fun ByteArrayOutputStream.appendUInt16LE(value: Int) {
    val safeValue = value.coerceIn(0, 0xFFFF)
    write(safeValue and 0xFF)
    write((safeValue ushr 8) and 0xFF)
}

internal fun ByteArrayOutputStream.appendAscii(string: String, length: Int, leftPadding: Boolean) {
    val content = string.toByteArray(StandardCharsets.US_ASCII)
    val copyLength = minOf(content.size, length)
    val fillSize = max(length - copyLength, 0)
    if (leftPadding) {
        write(ByteArray(fillSize))
        write(content, 0, copyLength)
    } else {
        write(content, 0, copyLength)
        write(ByteArray(fillSize))
    }
}
