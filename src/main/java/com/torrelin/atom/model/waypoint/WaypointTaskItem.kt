/*
 * Represents one row of the waypoint task list, stored through LitePal, which can be either a task
 * or a date header marked by isDateHead. The waypoints are kept as a JSON string in path and are
 * decoded only when getWaypointList is called. The two update methods copy fields in from another
 * item. A list differ can use areItemsTheSame and areContentsTheSame, while equals and hashCode
 * look only at date.
 */
package com.torrelin.atom.model.waypoint

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrelin.protocol.data.bean.WaypointBean
import org.litepal.crud.LitePalSupport

//航线任务列表的item
data class WaypointTaskItem(
    var date: Long=0,//日历上的天
    var modifyTime: Long=0,//任务的修改时间
    var name: String="",
    var taskImg: String="",
    var mile: Int=0,//飞行的总路程
    var num: Int=0,//航点数量
    var duration: Int=0,//飞行时长
    var reFlyNum: Int=0,//飞行次数
    var path:String="",//任务路径[{wp1},{wp2},...]
    var isCurTask: Boolean = false,//是否是当前任务
    var isDateHead: Boolean=false//是否是日期头
):LitePalSupport(),Cloneable {
    /**
     * Makes a shallow field-by-field copy through Object.clone, which works because the class
     * implements Cloneable.
     */
    public override fun clone(): WaypointTaskItem {
        return super.clone() as WaypointTaskItem
    }

    /**
     * Parses path as a JSON array of WaypointBean using Gson. An empty path returns a new empty
     * list without parsing anything.
     */
    fun getWaypointList():MutableList<WaypointBean>{
        if (path.isEmpty()) return mutableListOf()
        val type = object : TypeToken<MutableList<WaypointBean>>() {}.type
        val list= Gson().fromJson<MutableList<WaypointBean>>(path, type)
        return list
    }

    fun updateName(bean: WaypointTaskItem) {
        name=bean.name
    }
    /**
     * Copies every field except date, reFlyNum, isCurTask and isDateHead, so those keep their
     * current values.
     */
    fun update(bean: WaypointTaskItem) {
        taskImg=bean.taskImg
        mile=bean.mile
        num=bean.num
        duration=bean.duration
        path=bean.path
        modifyTime=bean.modifyTime
        name=bean.name
    }

    /**
     * A header is matched by modifyTime and a task by path, so two tasks with the same path count
     * as the same item.
     */
    fun areItemsTheSame(newValue: WaypointTaskItem): Boolean {
        if (isDateHead) return modifyTime==newValue.modifyTime
        return path == newValue.path
    }

    /**
     * A header compares only modifyTime. A task row must match on every field, including isCurTask
     * and reFlyNum.
     */
    fun areContentsTheSame(newValue: WaypointTaskItem): Boolean {
        if (isDateHead) return modifyTime==newValue.modifyTime
        if (newValue.date != date) return false
        if (newValue.modifyTime != modifyTime) return false
        if (newValue.taskImg != taskImg) return false
        if (newValue.path!= path) return false
        if (newValue.isCurTask != isCurTask) return false
        if (newValue.name != name) return false
        if (newValue.mile != mile) return false
        if (newValue.num != num) return false
        if (newValue.duration != duration) return false
        if (newValue.reFlyNum != reFlyNum) return false
        return true
    }
    /**
     * Equality depends only on date, so two different tasks on the same calendar day are equal
     * here, and list lookups such as contains and remove would treat them as the same.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WaypointTaskItem) return false
        return date == other.date
    }

    override fun hashCode(): Int {
        return date.hashCode()
    }


}
