/*
 * Carries an enter-or-exit flag and phone id bytes, compared and hashed by array content.
 */
package com.torrelin.protocol.data.send.entity

/**
 * 进入/退出wifi直连模式
 */
data class WifiDirectSwitch(val isEnter: Boolean, var phoneId: ByteArray) {

    // 按数组内容比较 phoneId
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WifiDirectSwitch) return false
        if (isEnter != other.isEnter) return false
        if (!phoneId.contentEquals(other.phoneId)) return false
        return true
    }

    override fun hashCode(): Int {
        // Content hash keeps equal byte arrays in the same bucket, consistent with equals.
        return isEnter.hashCode() * 31 + phoneId.contentHashCode()
    }
}
