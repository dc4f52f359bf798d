package com.drasano.gallery.bean

import com.torrelin.database.entity.LocalFileItem

/**
 *  文件添加和删除 - 对应 需要变更的list
 */
data class UpdateLocalBus(val state: PerformOptState, val list: ArrayList<LocalFileItem>) {

}
