package com.torrelin.atom.bean

import unnamed.FinishAction
import unnamed.LostAction

/**
 * 航点全局设置
 */
data class WaypointGlobalSettingBean(
    var isOrder: Boolean = true,
    var speed: Float = 0.0f,
    var lostAction: LostAction = LostAction.RETURN,
    var finishAction: FinishAction = FinishAction.BACK,
    var isGlobalHeight: Boolean = false, //是否设置全局高度
    var height: Int = 0 //全局高度
)
