/*
 * Publishes an empty search list and sets the SEARCH load count to zero.
 */
package com.drasano.gallery.local.viewmodel

import com.drasano.gallery.enums.LoadType

/**
 * @desc 发布空搜索结果
 * */
fun publishEmptySearch(model: LocalViewModel) {
    model.addSearchLocalList.value = ArrayList()
    model.updateLoadTypeSize(LoadType.SEARCH, 0)
}
