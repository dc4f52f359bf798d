package com.torrelin.atom.bean

import unnamed.StickAction

/**
 * 遥杆映射或者左右翻转记录
 */

data class StickMapping(
    //左杆 上下左右 代表的指令
    var leftUp: StickAction,
    var leftDown: StickAction,
    var leftLeft: StickAction,
    var leftRight: StickAction,
    //右杆 上下左右 代表的指令
    var rightUp: StickAction,
    var rightDown: StickAction,
    var rightLeft: StickAction,
    var rightRight: StickAction,
)
