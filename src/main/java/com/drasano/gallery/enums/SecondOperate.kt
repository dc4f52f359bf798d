package com.drasano.gallery.enums

//@param IDEL 未操作
//@param ADD 添加
//@param REMOVE 移除
enum class SecondOperate {
    /**
     * IDEL means no operation yet; ADD and REMOVE are the edits.
     */
    IDEL, ADD, REMOVE
}
