/*
 * Success and failure values, stored as the string codes "0" and "1".
 */
package com.zenlenix.enums

enum class PositiveStatus(val isPositive: String) {
    /**
     * 积极状态/成功
     */
    YES("0"),

    /**
     * 消极状态/失败
     */
    NO("1"),




}
