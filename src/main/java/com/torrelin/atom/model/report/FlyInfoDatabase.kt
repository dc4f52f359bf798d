/*
 * Saves, deletes and lists FlyInfoItem records through LitePal. Only the single-item save and
 * delete write a log line, which goes out at error level.
 */
package com.torrelin.atom.model.report

import com.zenlenix.log.LogUtil
import org.litepal.LitePal

object FlyInfoDatabase {
    private const val TAG = "FlyInfoDatabase"

    fun delete(item: FlyInfoItem) {
        LogUtil.errorWithTag(TAG, "delete item=${item}")
        item.delete()
    }

    fun delete(items: List<FlyInfoItem>) {
        // Deletes each item on its own, in list order. An empty list does nothing.
        items.forEach { it.delete() }
    }

    fun deleteAll() {
        LitePal.deleteAll(FlyInfoItem::class.java)
    }

    fun findAll(): List<FlyInfoItem> {
        return LitePal.findAll(FlyInfoItem::class.java)
    }

    fun save(item: FlyInfoItem) {
        LogUtil.errorWithTag(TAG, "save item=${item}")
        item.save()
    }
}
