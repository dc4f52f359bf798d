/*
 * Lists the one-byte command codes 0x01 to 0x08 sent in byte 2 of each local packet, and maps a
 * received byte back to its command.
 */
package com.drasano.sc.client

enum class LocalCmd(val value: Byte) {
    /**
     * fpv系统的拍照录像操作
     */
    FPV_TO_SYSTEM(0x01),
    /**
     * 发送拍照录像的结果给fpv
     */
    SYSTEM_TO_FPV(0x02),
    /**
     * APP 端给到系统的拍照录像的操作
     */
    APP_TO_SYSTEM_FPV_OPERATION(0x03),
    /**
     * 系统端发送拍照录像的结果给app
     */
    SYSTEM_TO_APP(0x04),
    /**
     * App 端发送的锁屏和灭屏指令
     */
    APP_TO_SYSTEM_OFF_SCREEN(0x05),
    SYSTEM_TO_APP_CANCEL_AUDIO(0x06),
    /**
     * 手机端保存激活状态的操作
     */
    APP_TO_SYSTEM_SAVE_ACTIVATION(0x07),
    /**
     * 设备保存激活信息结果
     */
    SYSTEM_TO_APP_SAVE_ACTIVATION_RESULT(0x08)
    ;

    companion object {

        /**
         * Scans every constant in turn and returns null for an unused byte such as 0x09, which
         * LocalUnpack treats as no packet start.
         */
        fun findLocalCmd(byte: Byte): LocalCmd? {
            values().forEach {
                if (it.value == byte) {
                    return it
                }
            }
            return null
        }
    }
}
