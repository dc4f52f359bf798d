/*
 * Shows the starred local SD card files in a RecyclerView, backed by collectLocalList, which
 * fileList exposes. Each SD card status emission runs loadLocalData, which cancels any running
 * collect task, checks authorization and card state, clears the list and requests files from
 * offset 0. Batches arrive through the addCollectLocalList observer, which either rebuilds the
 * list or appends to it, and onPullDown asks for the next batch starting at validFileNum. Star
 * changes and deletions from the main view model edit fileList in place, refresh the adapter and
 * report the new size back to localViewModel.
 */
package com.drasano.gallery.localsdcard.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalSDCardFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.UpdateLocalBus
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.local.adapter.LocalAdapter
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType

/**
 * 本地内存卡 - 加载收藏的所有列表
 */
class LocalSDCardCollectionFragment : BaseLocalSDCardFragment<FragmentLocalAllBinding>() {

    /**
     * Set true only in a load's onFinish and reset to false on every branch of loadLocalData that
     * does not scan, so star updates are ignored until one load has completed.
     */
    private var isLoadListData = false // 是否已经加载本地数据完成了

    /**
     * Backing store for fileList; code here mutates it only through clear and addAll, so the same
     * instance stays shared with the base class.
     */
    private val collectLocalList = arrayListOf<LocalFileItem>()
    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    /**
     * Left empty because loading is driven by the SD card status observer below.
     */
    override fun firstLoadData() {

    }

    override fun firstLoadObserver() {
        // 监听本地是否已有存储卡
        mainViewModel.sdCardStatusLiveData.observe(this) { type ->
            LogUtil.errorWithCaller("LocalSDCardCollectionFragment sdCardStatusLiveData：$type")
            // Runs on each status change, and also for the current value delivered when
            // observation starts, so a reload always cancels and restarts the task.
            loadLocalData()
        }

        // 监听本地加载的数据
        localViewModel.addCollectLocalList.observe(this) { addCollectLocalList ->
            LogUtil.errorWithCaller("LocalSDCardCollectionFragment 加载本地所有素材数量:${addCollectLocalList.size}")
            val startPosition: Int
            // With no valid files yet, the batch is treated as the first: scroll tracking is
            // reset, the list is rebuilt from scratch and the view jumps to the top.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0

                // 还没有添加过数据
                fileList.clear()
                // 区分日期和分类
                MediaFileUtils.sortAndAddToLocalListWithDate(
                    fileList, addCollectLocalList
                )

                localAdapter?.updateAll(fileList)
                toBackTop() // 添加数据后返回顶部
                updateLoadState()
            } else {
                // Captured before appending so the list can be returned to where the user was
                // reading once the adapter is refreshed.
                startPosition = rvMutativeLastPosition
                // 区分日期和分类
                MediaFileUtils.sortAndAddToLocalListWithDate(
                    fileList, addCollectLocalList
                )

                localAdapter?.updateAll(fileList)

                scrollToCurrentPosition(startPosition)
            }

            localViewModel.updateLoadTypeSize(loadType, fileList.size)

            // For example, 40 valid files out of 100 collected passes false because more remain,
            // and 100 out of 100 passes true.
            if (validFileNum < localViewModel.allCollectList.size) {
                // 显示底部刷新Item
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }

        // 监听本地素材信息变化
        mainViewModel.updateSDCardBus.observe(this) {
            // Skipped until a load has finished, so updates never mix with a half-built list.
            if (!isLoadListData) return@observe

            if (it == null) return@observe
            val updateList = it.list ?: return@observe

            var isHaveUnStar = false
            val addStartList = arrayListOf<LocalFileItem>()
            val unStarList = arrayListOf<LocalFileItem>()
            updateList.forEach { updateFileItem ->
                val updatePosition =
                    MediaFileUtils.getPositionOfLocalFileList(fileList, updateFileItem)
                // A null position means the item is not shown yet, and only items that are now
                // starred get added.
                if (updatePosition == null) {
                    // 未加载过本地所有数据，但是收藏了
                    if (updateFileItem.isStar) {
                        addStartList.add(updateFileItem)
                    }
                } else {
                    // A starred item already present is replaced in place and only that row is
                    // redrawn.
                    if (updateFileItem.isStar) {
                        fileList[updatePosition] = updateFileItem
                        localAdapter?.updateItem(updatePosition, updateFileItem)
                    } else if (!updateFileItem.isDateHead) {
                        isHaveUnStar = true
                        unStarList.add(updateFileItem)
                    }
                }
            }

            var isNeedSavePos = false
            if (addStartList.isNotEmpty()) {
                MediaFileUtils.updateLocalCollectList(fileList, addStartList)
                isNeedSavePos = true
            }
            if (isHaveUnStar) {
                // Only the unstarred items are passed, and the returned list replaces the contents of
                // the same fileList instance rather than the reference.
                val newList = MediaFileUtils.deleteLocalFilesFromList(unStarList, fileList)
                fileList.clear()
                fileList.addAll(newList)
                isNeedSavePos = true
            }

            // Structural changes need a full adapter refresh, and the saved position is read
            // before updateAll so the scroll can be restored afterwards.
            if (isNeedSavePos) {
                val startPosition = rvMutativePosition
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(startPosition)
            }

            // Runs even when nothing changed, so the empty or loaded state matches the current
            // list size.
            updateLoadState()
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
        }

        // 监听本地素材删除信息变化
        mainViewModel.deleteSDCardBus.observe(this) {
            if (it == null) return@observe

            // Saved before removal so the view can be put back near the same place.
            val startPosition = rvMutativePosition
            val newList = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
            // The adapter is told which items went away before fileList is replaced with the
            // filtered copy.
            localAdapter?.removeViewHolder(it)
            fileList.clear()
            fileList.addAll(newList)

            localAdapter?.updateAll(fileList)
            updateLoadState()
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            scrollToCurrentPosition(startPosition)
        }
    }

    private fun loadLocalData() {
        localViewModel.cancelCollectTask() // 都要先停止之前的加载，才能重新加载
        // Without authorization no scan starts, and the list reports EMPTY.
        if (mainViewModel.isAuthorization.value != true) {
            isLoadListData = false
            localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.EMPTY))
            return
        }

        LogUtil.errorWithCaller("LocalSDCardCollectionFragment loadLocalData sdCardStatusLiveData:" + mainViewModel.sdCardStatusLiveData.value)
        when (mainViewModel.sdCardStatusLiveData.value) {
            SDCardType.MOUNTED -> { // 已挂载
                // The old items are cleared and pushed to the adapter before scanning, so nothing
                // stale stays visible while the first batch loads.
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadCollectFiles(object : OnLocalFileScanListener {
                    // Only the loading state is shown here, and the files themselves arrive
                    // through the addCollectLocalList observer.
                    override fun onStart() {
                        // 显示加载布局
                        localViewModel.updateLoadState(
                            GalleryLoadBean(
                                loadType,
                                GalleryLoadState.LOADING
                            )
                        )
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, 0)
            }

            SDCardType.REMOVED -> { // 没有SD卡
                isLoadListData = false
                localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.NOCARD))
            }

            SDCardType.UNMOUNTED -> { // 有SD卡，但未加载
                isLoadListData = false
                localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.NOLOADEDCARD))
            }

            else -> {
                // A null or any other status falls back to EMPTY.
                isLoadListData = false
                localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.EMPTY))
            }
        }
    }

    /**
     * Tags this list's load state and size reports as the collection type.
     */
    override val loadType: LoadType get() {
        return LoadType.COLLECT
    }

    override val fileList: ArrayList<LocalFileItem> get() {
        return collectLocalList
    }

    override fun getRecycleView(): RecyclerView {
        return mBind.recycleView
    }

    override fun getEmptyView(): TextView {
        return mBind.tvEmptyView
    }

    override fun getOperateView(): TextView {
        return mBind.tvOperateView
    }

    override fun getLayoutLoadView(): NestedScrollView {
        return mBind.layoutLoad
    }

    override fun getRootLoadView(): RelativeLayout {
        return mBind.rootLoad
    }

    override fun getBtnBackTop(): ImageButton {
        return mBind.btnBackTop
    }

    override fun onPullDown() {
        if (localViewModel.collectJobTask != null) return // 一次只允许一个任务加载
        if (!checkCanLoadData()) return // 检查是否能继续加载数据

        // Local copy used both for the comparison and as the offset of the next batch, so both see
        // the same value.
        val validFileNum = validFileNum
        if (validFileNum < localViewModel.allCollectList.size) {
            localViewModel.loadCollectFiles(object : OnLocalFileScanListener {
                // During paging the list stays visible, so only the bottom row is switched instead
                // of the full loading layout.
                override fun onStart() {
                    // 显示加载布局
                    localAdapter?.updateBottom(false)
                }

                override fun onFinish() {
                    isLoadListData = true
                }
            }, validFileNum)
        }
    }
}
