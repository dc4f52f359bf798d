/*
 * Lists saved waypoint flight tasks under date-header rows, with the in-progress route pinned on
 * top, and lets the user open, rename, delete or save a task. loadTasks reads WaypointDatabase on
 * an IO coroutine, sorts and groups the rows, then rebuilds taskItems and hands them to
 * WaypointTaskAdapter on the main thread. Adapter callbacks lead back into deleteTask and
 * saveCurrentTask, and both reload the list when they finish. The fragment shares KernelViewModel
 * and WaypointViewModel with its activity, and setting mapStatus to false is how the list is left.
 * initData must set currentTask before the first load, because loadTasks both filters and pins by
 * it.
 */
package com.torrelin.atom.fragments.waypoint

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.atom.model.waypoint.WaypointDatabase
import com.torrelin.atom.model.waypoint.WaypointTaskItem
import com.torrelin.atom.viewmodels.kernel.WaypointViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.DateMatcher
import unnamed.DialogManager
import unnamed.FileUtil
import unnamed.FragmentToast
import unnamed.KernelViewModel
import unnamed.PreferenceStore
import unnamed.KeyboardHelper
import unnamed.ResourceHelper
import unnamed.ViewUtils
import unnamed.WaypointTaskAdapter
import unnamed.WaypointTaskListBinding

class WaypointTaskListFragment : BaseFragment<WaypointTaskListBinding>() {

    companion object {
        private const val TAG = "WaypointTaskListFragment"
        /**
         * Preference key that is read with a default of true, so the tip keeps showing until the
         * user ticks the checkbox and then closes the tip.
         */
        private const val KEY_SHOW_WAYPOINT_TIP = "key_show_waypoint_tip"
    }

    /**
     * Toggled by the right title button. It decides only the order of the day groups, and it also
     * drives the selected state of that button.
     */
    private var sortDescending = true // 默认按时间降序排列
    /**
     * Rows given to the adapter, mixing header rows and task rows. It is rebuilt only on the main
     * thread in loadTasks, and when a current task exists its header and row sit at index 0 and 1.
     */
    private val taskItems = ArrayList<WaypointTaskItem>()
    private val sharedViewModel: KernelViewModel by activityViewModels()
    private val waypointViewModel: WaypointViewModel by activityViewModels()
    /**
     * Created once in initAdapter. Calls made through the null-safe operator do nothing before
     * that point, and the adapter is released in onDestroy.
     */
    private var adapter: WaypointTaskAdapter? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): WaypointTaskListBinding {
        return WaypointTaskListBinding.inflate(inflater, container, false)
    }

    override fun initListener() {
        // 拦截标题栏点击
        mBind.titleBar.setOnClickListener { }
        mBind.titleBar.setOnLeftClick {
            // While the adapter reports its keyboard open, title bar and tip actions are ignored;
            // the same guard appears in both tip handlers.
            if (adapter?.isKeyboardOpen() == true) {
                return@setOnLeftClick
            }
            // Clearing mapStatus in the shared view model closes this list; the item click does
            // the same after choosing a task.
            sharedViewModel.mapStatus.value = false
        }
        mBind.titleBar.setOnRightClick {
            if (adapter?.isKeyboardOpen() == true) {
                return@setOnRightClick
            }
            // Reverses the day order, updates the button indicator and reloads scrolled to the
            // top, since the first row changes.
            sortDescending = !sortDescending
            mBind.titleBar.tvRightView.isSelected = sortDescending
            loadTasks(isTop = true)
        }
        mBind.ivTaskListTipClose.setOnClickListener {
            onTipCloseClick(it)
        }
        mBind.tvTaskListTipClose.setOnClickListener {
            onTipCheckClick(it)
        }
    }

    override fun initObserver() {

    }

    override fun onDestroy() {
        // Removes the keyboard listener attached to the activity before the adapter is released.
        KeyboardHelper.removeKeyboardListener(requireActivity())
        adapter?.release()
        super.onDestroy()
    }

    override fun initData() {
        // Must run before loadTasks, which hides the saved copy of this task and pins a clone on
        // top. It is null when the waypoint list is empty, so no pinned block appears.
        waypointViewModel.currentTask.value = prepareTaskItem()
        initAdapter()
        // isFirst enables the one-time cleanup of stale task folders, and isTop scrolls to the
        // start.
        loadTasks(true, true)
        mBind.titleBar.tvRightView.isSelected = sortDescending
    }

    private fun prepareTaskItem(): WaypointTaskItem? {
        // Snapshot of the unsaved route: it keeps the name of any existing currentTask (or empty),
        // counts the waypoints and truncates the mileage, so 12.9 becomes 12. It gets an empty
        // path, and its date is currentDate, the folder deleteStaleTaskFiles spares.
        return if (waypointViewModel.waypointList.isNotEmpty()) {
            WaypointTaskItem(
                waypointViewModel.currentDate,
                System.currentTimeMillis(),
                waypointViewModel.currentTask.value?.name ?: "",
                waypointViewModel.taskImage,
                waypointViewModel.currentMile.toInt(),
                waypointViewModel.waypointList.size,
                waypointViewModel.currentDuration,
                path = "",
                isCurTask = true,
                isDateHead = false
            ).also {
                LogUtil.infoWithTag(TAG, "当前航线任务:${it}")
            }
        } else {
            null
        }
    }

    private fun onTipCheckClick(view: View) {
        if (adapter?.isKeyboardOpen() == true) {
            return
        }
        // The checkbox state lives in the view's isSelected flag and is read by onTipCloseClick.
        // Only the icon changes here and nothing is stored yet.
        view.isSelected = !view.isSelected
        if (view.isSelected) {
            ViewUtils.setLeftDrawable(
                mBind.tvTaskListTipClose,
                ResourceHelper.getDrawableCompat(
                    requireActivity(),
                    com.torrelin.resource.R.mipmap.icon_select_selected
                ),
                ResourceHelper.getDimenPixel(requireActivity(), com.torrelin.resource.R.dimen.dp_8)
            )
        } else {
            ViewUtils.setLeftDrawable(
                mBind.tvTaskListTipClose,
                ResourceHelper.getDrawableCompat(
                    requireActivity(),
                    com.torrelin.resource.R.mipmap.icon_select_unselected_white
                ),
                ResourceHelper.getDimenPixel(requireActivity(), com.torrelin.resource.R.dimen.dp_8)
            )
        }
    }

    private fun onTipCloseClick(view: View) {
        if (adapter?.isKeyboardOpen() == true) {
            return
        }
        // Stores "don't show again" only when the box is ticked. Otherwise the tip is hidden just
        // until the next loadTasks re-evaluates it.
        if (mBind.tvTaskListTipClose.isSelected) {
            PreferenceStore.getInstance().put(KEY_SHOW_WAYPOINT_TIP, false)
        }
        updateTipVisibility(isClose = true)
    }

    private fun initAdapter() {
        if (adapter == null) {
            // Callbacks are wired once; later calls only reattach the same adapter to the
            // RecyclerView.
            adapter = WaypointTaskAdapter(requireActivity()).apply {
                setOnDeleteClick {
                    // The task is deleted only after the user confirms in the dialog.
                    DialogManager.getInstance().showConfirmDialog(
                        requireActivity(),
                        getString(com.torrelin.resource.R.string.Popup_Confirm_deletion_of_this_flight_trajectory_mission_Deleted_missions_cannot_be_recovered),
                        {
                            deleteTask(it)
                        }
                    )
                }
                setOnSaveClick {
                    saveCurrentTask(it)
                }
                setOnItemClick {
                    LogUtil.infoWithTag(TAG, "点击的航线任务:$it")
                    // The pinned current task never becomes selectedTask. In both cases
                    // currentTask gets a clone, so later changes to list rows do not reach the
                    // view model object.
                    if (!it.isCurTask) {
                        waypointViewModel.selectedTask.value = it
                    }
                    waypointViewModel.currentTask.value = it.clone()
                    sharedViewModel.mapStatus.value = false
                }
                setOnNameChange { task, name ->
                    LogUtil.infoWithTag(TAG, "重命名 当前名称:${task.name} 替换名称:$name")
                    // Renames the row object in place. In both branches the view model's current
                    // task takes the new name, whatever the database update returns.
                    task.name = name
                    val isUpdateSuccess = WaypointDatabase.updateWayPointName(task)
                    if (!isUpdateSuccess) {
                        if (task.isCurTask) {
                            waypointViewModel.currentTask.value?.name = name
                        }
                    }else{
                        if (task.isCurTask) {
                            waypointViewModel.currentTask.value?.name = name
                        }
                    }
                    // Matched by date rather than by reference, because list rows are clones.
                    if (waypointViewModel.selectedTask.value?.date == task.date) {
                        waypointViewModel.selectedTask.value?.name = name
                    }
                }
                setOnKeyboardOffset {
                    // Moves the whole container vertically by the offset the adapter reports.
                    mBind.taskListContainer.translationY = it.toFloat()
                }
            }
        }
        mBind.rvTaskList.adapter = adapter
        // Sets no item animator, so replacing the whole list runs no item animations.
        mBind.rvTaskList.itemAnimator = null
    }

    private fun updateEmptyState() {
        // taskItems includes the pinned current task, so the empty view appears only when there
        // are no saved tasks and no current task. The sort button is disabled while it shows.
        if (taskItems.isEmpty()) {
            mBind.tvNoTaskList.visibility = View.VISIBLE
            mBind.rvTaskList.visibility = View.GONE
            ViewUtils.setInteractiveAndAlpha(mBind.titleBar.tvRightView, false)
        } else {
            mBind.tvNoTaskList.visibility = View.GONE
            mBind.rvTaskList.visibility = View.VISIBLE
            ViewUtils.setInteractiveAndAlpha(mBind.titleBar.tvRightView, true)
        }
    }

    private fun updateTipVisibility(isClose: Boolean) {
        //1.如果当前列表数据为空，则隐藏提示 2.如果点击了关闭按钮,则隐藏提示 3.如果没点关闭按钮,当前列表有数据,并且没有设置不再提示，则显示提示
        if (isClose || taskItems.isEmpty() || PreferenceStore.getInstance()
                .getBoolean(KEY_SHOW_WAYPOINT_TIP, true).not()
        ) {
            mBind.rootTaskListTip.visibility = View.GONE
        } else {
            mBind.rootTaskListTip.visibility = View.VISIBLE
        }
    }

    /**
     * Task folders are named by the task's date in milliseconds, as saveCurrentTask creates them.
     * A folder named 12345 with no row whose date is 12345 is deleted, unless it is the
     * currentDate folder or "temp".
     */
    private fun deleteStaleTaskFiles(dataList: List<WaypointTaskItem>) {
        val directory = File(LocalFileManager.getInstance().waypointDir)
        if (directory.exists()) {
            // listFiles returns null when the listing fails, and that is treated as no folders.
            val taskDirs = directory.listFiles() ?: arrayOf()
            taskDirs.forEach {
                val match = dataList.firstOrNull { item ->
                    item.date.toString() == it.name
                }
                if (match == null) {
                    if (it.name != waypointViewModel.currentDate.toString() && it.name != "temp") {
                        FileUtil.deleteDirectory(it.absolutePath)
                        LogUtil.infoWithTag(TAG, "删除历史航线任务文件:${it.absolutePath}")
                    }
                }
            }
        }
    }

    private fun deleteTask(task: WaypointTaskItem) {
        // Runs on IO: first the database row, then the folder. The reload is switched back to the
        // main thread because it touches views.
        FragmentToast.launchIo(this) {
            // 1. 从数据库中删除任务记录
            WaypointDatabase.delete(task)
            // 2. 删除对应的本地文件夹及所有文件
            val taskDir =
                LocalFileManager.getInstance().waypointDir + File.separator + task.date
            FileUtil.deleteDirectory(taskDir)
            withContext(Dispatchers.Main) {
                // 3. 删除后重新加载列表
                loadTasks()
            }
        }
    }

    private fun loadTasks(isFirst: Boolean = false, isTop: Boolean = false) {
        // Dismissed only at the end of the main-thread block below.
        showLoadingDialog(getString(com.torrelin.resource.R.string.Album_Loading))
        FragmentToast.launchIo(this) {
            // 1. 从数据库查询所有已保存的任务
            val dataList = WaypointDatabase.findAll()
            if (isFirst) {
                deleteStaleTaskFiles(dataList)
            }
            LogUtil.infoWithTag(TAG, "数据库存储航点 dataList:${dataList.size} isFirst:$isFirst isTop:${isTop}")
            // 2. 按修改时间排序，并按日期插入日期头
            val resultList = ArrayList<WaypointTaskItem>()
            if (dataList.isNotEmpty()) {
                val sortedList = if (sortDescending) {
                    // The saved copy of the current task is excluded so it is not listed twice; it
                    // appears pinned instead.
                    dataList.filter {
                        it.date != waypointViewModel.currentTask.value?.date
                    }.sortedByDescending { it.modifyTime }
                } else {
                    dataList.filter {
                        it.date != waypointViewModel.currentTask.value?.date
                    }.sortedBy { it.modifyTime }
                }
                // Collects the current day's tasks and is flushed in ascending order on each day
                // change and at the end.
                val sameDateList = arrayListOf<WaypointTaskItem>()
                // Adds a header at index 0 and wherever the day differs from the previous item.
                // Descending example: day2 18:00, day2 09:00, day1 20:00 gives head, 09:00, 18:00,
                // head, 20:00. Within a day the order is always ascending.
                for (index in sortedList.indices) {
                    if (index == 0) {
                        resultList.add(
                            WaypointTaskItem(
                                modifyTime = sortedList[0].modifyTime,
                                isCurTask = false,
                                isDateHead = true
                            )
                        )
                        sameDateList.clear()
                    } else {
                        if (!DateMatcher.isSameDay(
                                sortedList[index].modifyTime, sortedList[index - 1].modifyTime
                            )
                        ) {
                            if (sameDateList.isNotEmpty()) {
                                resultList.addAll(sameDateList.sortedBy { it.modifyTime })
                            }
                            sameDateList.clear()
                            resultList.add(
                                WaypointTaskItem(
                                    modifyTime = sortedList[index].modifyTime,
                                    isCurTask = false,
                                    isDateHead = true
                                )
                            )
                        }
                    }
                    // Flags are reset before cloning so each row is a plain task row and the
                    // database list objects stay separate from the adapter's rows.
                    sortedList[index].isCurTask = false
                    sortedList[index].isDateHead = false
                    sameDateList.add(sortedList[index].clone())
                }
                // Flushes the last day's group, which no later day change would add.
                if (sameDateList.isNotEmpty()) {
                    resultList.addAll(sameDateList.sortedBy { it.modifyTime })
                }
            }
            LogUtil.infoWithTag(TAG, "匹配包含头部的结果 resultList:${resultList.size}")
            withContext(Dispatchers.Main) {
                taskItems.clear()
                if (resultList.isNotEmpty()) {
                    taskItems.addAll(resultList)
                }
                // Both items are inserted at index 0 in reverse order, so the current-task header
                // ends up first and the task second.
                waypointViewModel.currentTask.value?.clone()?.also { cloneCurTask ->
                    cloneCurTask.isCurTask = true
                    cloneCurTask.isDateHead = false
                    taskItems.add(0, cloneCurTask)
                    taskItems.add(0, WaypointTaskItem(isCurTask = true, isDateHead = true))
                    LogUtil.infoWithTag(TAG, "添加当前航线任务:${cloneCurTask}")
                }
                adapter?.updateAll(taskItems)
                // The scroll is skipped if the layout manager is not a LinearLayoutManager.
                if (isTop) {
                    (mBind.rvTaskList.layoutManager as? LinearLayoutManager)?.apply {
                        scrollToPositionWithOffset(0, 0)
                    }
                }
                dismissLoadingDialog()
                // Must follow the rebuild, because both updates read taskItems.
                updateEmptyState()
                updateTipVisibility(isClose = false)
            }
        }
    }

    private fun saveCurrentTask(task: WaypointTaskItem) {
        FragmentToast.launchIo(this) {
            // curTime becomes the folder name, the JSON file name and the database date, which
            // ties the row to its folder for deleteTask and deleteStaleTaskFiles.
            val curTime = System.currentTimeMillis()
            val dirPath =
                "${LocalFileManager.getInstance().waypointDir}${File.separator}${curTime}"
            val dir = File(dirPath)
            dir.mkdirs() // 创建该目录用于保存文件
            // 1. 航线配置文件名: 当前时间+.json
            val taskJsonName = "$curTime.json"
            // Both JSON paths are set in the view model before the copy calls run.
            waypointViewModel.setTaskJsonPath("${dir.absolutePath}${File.separator}$taskJsonName")
            waypointViewModel.setGlobalJsonPath(
                "${dir.absolutePath}${File.separator}global.json"
            )
            // 2. 拷贝任务图片及任务文件到 dir
            kotlin.runCatching {
                waypointViewModel.copyTaskImage(dir, task.taskImg)
                waypointViewModel.copyTaskFiles(dir)
            }.onFailure {
                LogUtil.errorWithTag(
                    TAG, "saveTask copy image exception is ${it.message} dir:${dir.absolutePath}"
                )
                return@launchIo
            }
            // 3. 创建 Task 对象（用于写数据库）
            val task = WaypointTaskItem(
                date = curTime,
                modifyTime = System.currentTimeMillis(),
                name = task.name,
                taskImg = task.taskImg,
                mile = task.mile,
                num = task.num,
                duration = task.duration,
                reFlyNum = task.reFlyNum,
                path = taskJsonName
            )
            // 4. 保存到数据库
            val result = WaypointDatabase.save(task)
            LogUtil.infoWithTag(TAG, "保存航线:${task} 保存结果:${result}")
            withContext(Dispatchers.Main) {
                // 5. 保存成功提示
                if (result) {
                    FragmentToast.showToastResource(
                        this@WaypointTaskListFragment,
                        com.torrelin.resource.R.string.Toast_Save_Successful
                    )
                }
                loadTasks()
            }
        }
    }
}
