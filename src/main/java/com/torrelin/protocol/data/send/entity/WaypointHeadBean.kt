package com.torrelin.protocol.data.send.entity

import unnamed.FinishAction
import unnamed.LostAction

/**
 * 航点头部信息
 */
data class WaypointHeadBean(
    var id: Long = 0,//航线id
    var sum: Int = 0,//总点数
    var start: Int = 0,//航点开始序号
    var finishAction: FinishAction = FinishAction.BACK,//航线结束动作
    var lostAction: LostAction = LostAction.RETURN,//失联动作
    var len: Int = 0x20//头文件大小
)
