/*
 * Shows locally starred media as a date-grouped list in a recycler view, backed by one list that
 * the base fragment reads through fileList. Loading starts only after the main view model reports
 * authorization. Each delivered page arrives through addCollectLocalList, and further pages are
 * requested on pull-down from the count already shown. Star changes and deletions made elsewhere
 * come in through two bus observers that patch the same list and then restore the scroll position.
 */
package com.drasano.gallery.local.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils

/**
 * @describe: 本地收藏鉴意图片
 *
 */

class LocalCollectionFragment : BaseLocalFragment<FragmentLocalAllBinding>() {

    private val collectLocalList = arrayListOf<LocalFileItem>()
    /**
     * Stays false until a collect scan finishes; while it is false, star updates from
     * updateLocalBus are ignored.
     */
    private var isLoadListData = false //是否可以操作本地图片或视频列表数据的修改
    override val fileList: ArrayList<LocalFileItem>
        get() = collectLocalList
    override val loadType: LoadType
        get() = LoadType.COLLECT
    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad
    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad
    override val emptyView: TextView
        get() = mBind.tvEmptyView
    override val recycleView: RecyclerView
        get() = mBind.recycleView
    override val operateView: TextView
        get() = mBind.tvOperateView
    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop


    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override fun firstLoadObserver() {
        // Each time authorization turns true, any running collect task is cancelled, the list is
        // emptied and shown empty, and a fresh scan starts from offset 0 with the state set to
        // LOADING.
        mainViewModel.isAuthorization.observe(this) { isAuthorization ->
            LogUtil.errorWithCaller("LocalCollectionFragment isAuthorization：$isAuthorization")
            if (isAuthorization) {
                localViewModel.cancelCollectTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadCollectFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(LoadType.COLLECT, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }

                }, 0)
            } else {
                setEmptyViewShow()
            }
        }
        localViewModel.addCollectLocalList.observe(this) { list ->
            LogUtil.errorWithCaller("LocalCollectionFragment 加载本地所有素材数量:${list.size} getValidFileNum:$validFileNum")
            // A zero valid count marks the first page: scroll positions reset, the list is
            // replaced, the view returns to the top and EMPTY or SUCCESS is published. Later pages
            // are merged in, and the view returns to the last recorded position.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                toBackTop()
                localViewModel.updateLoadState(GalleryLoadBean(loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            } else {
                val currentPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(currentPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // While fewer items are valid than allCollectList holds, updateBottom gets false. For
            // example, 40 of 100 gives false, and 100 of 100 gives true.
            if (validFileNum < localViewModel.allCollectList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        mainViewModel.updateLocalBus.observe(this) { bus ->
            if (isLoadListData) {
                bus ?: return@observe
                val updateList = bus.list ?: return@observe
                val newAddList = arrayListOf<LocalFileItem>()
                val removeList = arrayListOf<LocalFileItem>()
                // Each incoming item falls into one of three cases. If it is already listed and
                // starred, it is replaced in place. If it is listed but unstarred, it is queued
                // for removal unless it is a date header. If it is unlisted but starred, it is
                // queued for adding. Unlisted and unstarred items are skipped.
                for (item in updateList) {
                    val itemPosition = MediaFileUtils.getPositionOfLocalFileList(fileList, item)
                    if (itemPosition != null) {
                        if (item.isStar) {
                            //刷新当前列表
                            fileList[itemPosition] = item
                            localAdapter?.updateItem(itemPosition, item)
                        } else {
                            if (!item.isDateHead) {
                                //需要从列表中移除
                                removeList.add(item)
                            }
                        }
                    } else {
                        if (item.isStar) {
                            //添加至列表
                            newAddList.add(item)
                        }
                    }
                }
                // For example, item A listed with isStar false and item B unlisted with isStar
                // true give one removal and one addition. isRefresh becomes true, and the adapter
                // is refreshed once for both.
                var isRefresh = false
                if (newAddList.isNotEmpty()) {
                    MediaFileUtils.updateLocalCollectList(fileList, newAddList)
                    isRefresh = true
                }
                if (removeList.isNotEmpty()) {
                    val tmp = MediaFileUtils.deleteLocalFilesFromList(removeList, fileList)
                    fileList.clear()
                    fileList.addAll(tmp)
                    isRefresh = true
                }
                if (isRefresh) {
                    // The scroll position is read before updateAll so the view can be returned to
                    // it after the refresh.
                    val currentPosition = rvMutativePosition
                    localAdapter?.updateAll(fileList)
                    scrollToCurrentPosition(currentPosition)
                }
                // Load state and size are published even when no item changed.
                localViewModel.updateLoadState(GalleryLoadBean(loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        mainViewModel.deleteLocalBus.observe(this) { deleteList ->
            deleteList ?: return@observe
            // The position is captured before the list shrinks. View holders for the deleted items
            // are removed before the adapter receives the rebuilt list.
            val currentPosition = rvMutativePosition
            val tmp = MediaFileUtils.deleteLocalFilesFromList(deleteList, fileList)
            localAdapter?.removeViewHolder(deleteList)
            fileList.clear()
            fileList.addAll(tmp)
            localAdapter?.updateAll(fileList)
            localViewModel.updateLoadState(GalleryLoadBean(loadType,
                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            scrollToCurrentPosition(currentPosition)
        }
    }

    /**
     * Left empty; the first scan is started by the authorization observer instead.
     */
    override fun firstLoadData() {
    }

    override fun onPullDown() {
        // Returns at once while a collect job exists, so a pull-down cannot start a second scan.
        if (localViewModel.collectJobTask != null) return
        val validFileNum = validFileNum
        // Requests the next page using the count already shown as the offset. For example, 40
        // valid of 100 starts at 40, and nothing is loaded once all 100 are valid.
        if (validFileNum < localViewModel.allCollectList.size) {
            localViewModel.loadCollectFiles(object : OnLocalFileScanListener {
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
