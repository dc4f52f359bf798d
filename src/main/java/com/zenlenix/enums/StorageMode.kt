/*
 * Chooses local or SD card storage, stored as the string codes "0" and "1".
 */
package com.zenlenix.enums

enum class StorageMode(var mode: String) {

    /**
     * 使用本地存储
     */
    LOCAL("0"),

    /**
     * 使用SD卡存储
     */
    SD_CARD("1")
}
