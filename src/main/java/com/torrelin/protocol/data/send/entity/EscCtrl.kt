/*
 * Gives two fixed byte pairs for the ESC beep command; data1 is 0 to stop and 1 to open.
 */
package com.torrelin.protocol.data.send.entity

// 电调静音蜂鸣
enum class EscCtrl(val data0: Byte, val data1: Byte) {
    STOP_BEEP(0x00,0x00),
    OPEN_BEEP(0x00,0x01);//电调将会发出蜂鸣音
}
