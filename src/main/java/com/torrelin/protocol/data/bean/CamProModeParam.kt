/*
 * Mutable holder for three professional camera-mode parameters, each starting at zero.
 */
package com.torrelin.protocol.data.bean

//专业模式参数
data class CamProModeParam(
    /**
     * 分辨率值
     */
    var param1: Long = 0,
    /**
     * 画面尺寸id
     */
    var param2: Long = 0,
    /**
     * 色彩效果id
     */
    var param3: Long = 0,
) {
    /**
     * Sets all three back to zero, the same as the constructor defaults.
     */
    fun resetCamParam() {
        param1 = 0
        param2 = 0
        param3 = 0
    }

    override fun toString(): String {
        return "(p1=$param1, p2=$param2, p3=$param3)"
    }
}
