/*
 * Stores WaypointTaskItem records with LitePal and uses their date field as the lookup key. find
 * returns the first row whose date matches. The update methods build on find: when a row exists,
 * they change it in place and save it again. When none exists, updateOrSave inserts the given
 * item, updateWayPointName returns false, and updateReflyNum does nothing.
 */
package com.torrelin.atom.model.waypoint

import com.zenlenix.log.LogUtil
import org.litepal.LitePal

object WaypointDatabase {

    private const val TAG = "WaypointDatabase"

    fun save(item: WaypointTaskItem): Boolean {
        LogUtil.error(TAG, "save item=$item")
        return item.save()
    }

    fun delete(item: WaypointTaskItem) {
        LogUtil.error(TAG, "delete item=$item")
        item.delete()
    }

    fun find(id: Long): WaypointTaskItem? {
        // The id is compared as a string against date. If several rows share that date, only the
        // first one returned is used.
        val list = LitePal.where("date = ?", id.toString()).find<WaypointTaskItem>(
            WaypointTaskItem::class.java
        )
        return if (list.isNotEmpty()) {
            list[0]
        } else {
            null
        }
    }

    fun findAll(): MutableList<WaypointTaskItem> {
        return LitePal.findAll(WaypointTaskItem::class.java)
    }

    fun updateOrSave(item: WaypointTaskItem) {
        val findItem = find(item.date)
        if (findItem != null) {
            // The loaded row is saved instead of item, so LitePal updates the existing record
            // rather than inserting a second one with the same date.
            findItem.update(item)
            save(findItem)
        } else {
            save(item)
        }
    }

    fun updateWayPointName(item: WaypointTaskItem): Boolean {
        val findItem = find(item.date)
        if (findItem != null) {
            findItem.updateName(item)
            save(findItem)
            return true
        }
        return false
    }

    fun updateReflyNum(date: Long) {
        LogUtil.info(TAG, "updateReflyNum date=$date")
        val item = find(date)
        item?.let {
            item.reFlyNum += 1
            it.save()
        }
    }

}
