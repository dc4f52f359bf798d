/*
 * Shows every local media item in one list, feeding the base fragment's abstract views from the
 * binding and using allLocalList as the adapter's backing data. firstLoadObserver wires the
 * LiveData sources: authorization starts a full scan from offset 0, addAllLocalList delivers
 * scanned batches, and the main view model's buses update, delete or add items in the same list.
 * Each of these pushes the list to the adapter and, except for authorization, publishes load state
 * and item count. onPullDown asks for the next batch from validFileNum when no scan job is
 * running. isLoadListData holds back the add buses until a scan has finished.
 */
package com.drasano.gallery.local.fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.PerformOptState
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import java.io.File
import unnamed.LocalFileDao

/**
 * 本地设备所有素材列表
 */
class LocalAllFragment : BaseLocalFragment<FragmentLocalAllBinding>() {

    /**
     * Backing list, also returned by fileList, so every observer changes this same instance in
     * place (clear, addAll, set) rather than replacing it.
     */
    private val allLocalList = ArrayList<LocalFileItem>()

    /**
     * Set to true only in the scan onFinish callbacks; until then remoteAddLocalBus and
     * addLocalObserver ignore what they receive.
     */
    var isLoadListData = false

    override val loadType: LoadType
        get() = LoadType.ALL

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val operateView: TextView
        get() = mBind.tvOperateView

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    override val fileList: ArrayList<LocalFileItem>
        get() = allLocalList

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    @SuppressLint("FragmentLiveDataObserve", "SetTextI18n")
    override fun firstLoadObserver() {
        // On true, running scan tasks are cancelled and the list is emptied before a new scan
        // starts. On false only the empty view is shown.
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("LocalAllFragment isAuthorization：$it")
            if (it) {
                localViewModel.cancelAllTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                // The trailing 0 is the start offset; onPullDown passes validFileNum here to
                // continue a partial load.
                localViewModel.loadAllFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(
                            GalleryLoadBean(
                                loadType, GalleryLoadState.LOADING
                            )
                        )
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, 0)
            } else {
                setEmptyViewShow()
            }
        }
        val addAllLocalList = localViewModel.addAllLocalList
        addAllLocalList.observe(this) { list: ArrayList<LocalFileItem> ->
            LogUtil.errorWithCaller("LocalAllFragment 加载本地所有素材数量:${list.size}")
            // validFileNum of 0 is treated as a fresh load, so saved scroll positions are reset,
            // the list is rebuilt and the view returns to the top. Otherwise the batch is merged
            // and the earlier position is restored.
            if (validFileNum == 0) {
                //如果是重新加载，则清空之前的位置记录
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                toBackTop()
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
            } else {
                //保持原来的滑动位置
                val lastVisibleItemPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(lastVisibleItemPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // Footer flag: false while allFileList still has more entries than validFileNum, true
            // once all are loaded. For example, 60 of 100 gives false, and 100 of 100 gives true.
            if (validFileNum < localViewModel.allFileList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        val updateLocalBus = mainViewModel.updateLocalBus
        updateLocalBus.observe(this) {
            // Only COLLECT refreshes the collect list; item replacement below runs for every
            // state.
            if(it.state == PerformOptState.COLLECT){
                //收藏操作才更新
                localViewModel.withCollectFileList()
            }
            // Each incoming item replaces the entry at its matching position. Items with no match,
            // and date heads, are skipped, so the list size stays the same, yet state and count
            // are still published.
            it.list?.let { list ->
                list.forEach { item ->
                    MediaFileUtils.getPositionOfLocalFileList(fileList, item)?.let { position ->
                        if (!item.isDateHead) {
                            fileList[position] = item
                            localAdapter?.updateItem(position, item)
                        }
                    }
                }
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        // The removal order is: view holders first, then list contents swapped for the filtered
        // result, the adapter refreshed, and database rows deleted last.
        mainViewModel.deleteLocalBus.observe(this) { list ->
            if (list != null) {
                // rvMutativePosition is used here, unlike the batch observer, which restores from
                // rvMutativeLastPosition.
                val lastVisibleItemPosition = rvMutativePosition
                val deleteList = MediaFileUtils.deleteLocalFilesFromList(list, fileList)
                localAdapter?.removeViewHolder(list)
                fileList.clear()
                fileList.addAll(deleteList)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                LocalFileDao.deleteAll(list)
                scrollToCurrentPosition(lastVisibleItemPosition)
            }
        }
        mainViewModel.remoteAddLocalBus.observe(this) {
            // The items go into the view model's data first and are then merged into the displayed
            // list, keeping the scroll position.
            if (isLoadListData && it != null) {
                localViewModel.addFileList(it)
                val lastVisibleItemPosition = rvMutativePosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(lastVisibleItemPosition)
            }
        }
        mainViewModel.deleteLocalDetailsBus.observe(this) {
            it?.let { list ->
                localViewModel.deleteLocalFiles(list, fileList) {
                    mainViewModel.deleteLocalBus.value = list
                    list.forEach { item ->
                        item.localAbsPath?.let { pathStr ->
                            LocalFileManager.getInstanceLazy().notifyMediaAdded(File(pathStr))
                        }
                    }
                }
            }
        }
        // Not tied to a lifecycle, so it keeps receiving until removed in onDestroy.
        mainViewModel.addLocalBus.observeForever(addLocalObserver)
    }

    /**
     * Unlike remoteAddLocalBus, an empty list still publishes state and count; only the merge and
     * scroll are skipped.
     */
    private val addLocalObserver =
        Observer<ArrayList<LocalFileItem>> {
            if (isLoadListData && it != null) {
                if (it.isNotEmpty()) {
                    val lastVisibleItemPosition = rvMutativePosition
                    MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                    localAdapter?.updateAll(fileList)
                    scrollToCurrentPosition(lastVisibleItemPosition)
                }
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }

    /**
     * Left empty; loading starts from the authorization observer instead.
     */
    override fun firstLoadData() {

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onPullDown() {
        // A null allJobTask means no scan is running, so a pull during a scan does nothing.
        if (localViewModel.allJobTask == null) {
            // Snapshot used both as the bound check and as the scan offset. For example, 40 of 100
            // loaded starts scanning at 40, while 100 of 100 does nothing.
            val validFileNum = validFileNum
            if (validFileNum < localViewModel.allFileList.size) {
                localViewModel.loadAllFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localAdapter?.updateBottom(false)
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, validFileNum)
            }
        }
    }

    override fun onDestroy() {
        // Removed here because observeForever would otherwise keep this fragment referenced after
        // it is destroyed.
        mainViewModel.addLocalBus.removeObserver(addLocalObserver)
        super.onDestroy()
    }


}
