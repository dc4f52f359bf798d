/*
 * Shows the device's local photos as a paged list and keeps that list in step with scans,
 * permission changes, refreshes and shared edit or delete events. One list, returned by fileList,
 * is the only data source. Each observer changes it in place, then pushes it to localAdapter with
 * updateAll or updateItem and reports the LOADING, EMPTY or SUCCESS state and the item count
 * through localViewModel. Scans start with an offset: 0 after permission is granted or a refresh
 * is requested, and validFileNum when pulling down for more.
 */
package com.drasano.gallery.localscreen.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalScreenFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils

class LocalScreenPhotoFragment : BaseLocalScreenFragment<FragmentLocalAllBinding>() {

    /**
     * Backing store for fileList. It is only cleared and refilled in place and never reassigned,
     * so every reference to fileList sees the same contents.
     */
    private val photoLocalList = arrayListOf<LocalFileItem>()

    override fun onCreateViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(layoutInflater)
    }

    override val recycleView: RecyclerView get() {
        return mBind.recycleView
    }

    override val emptyView: TextView get() {
        return mBind.tvEmptyView
    }

    override val layoutLoadView: NestedScrollView get() {
        return mBind.layoutLoad
    }

    override val rootLoadView: RelativeLayout get() {
        return mBind.rootLoad
    }

    override val operateView: TextView get() {
        return mBind.tvOperateView
    }

    override val btnBackTop: ImageButton get() {
        return mBind.btnBackTop
    }

    override val fileList: ArrayList<LocalFileItem> get() {
        return photoLocalList
    }

    override val loadType: LoadType get() {
        return LoadType.PHOTO
    }

    override fun firstLoadData() {
    }

    override fun firstLoadObserver() {

        // On every true value, cancels any running photo task, empties both the list and the
        // adapter, and then rescans from offset 0. This keeps a new scan from merging into
        // leftovers from an earlier one.
        mainViewModel.isAuthorization.observe(this) {
            // 监听是否获取权限
            LogUtil.errorWithCaller("LocalScreenPhotoFragment isAuthorization：${it}")
            if (it) {
                localViewModel.cancelPhotoTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                // The trailing 0 is the scan's starting offset. onPullDown passes validFileNum
                // here instead.
                localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        //展示修改模块
                        localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {

                    }
                }, 0)
            } else {
                // Without permission, no scan starts and only the empty view is shown.
                setEmptyViewShow()
            }
        }

        /**
         * 监听刷新列表
         */
        localViewModel.refreshList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenPhotoFragment refreshList：${it}")
            // Uses the same reset-and-rescan path as the permission observer, but only for true
            // values.
            if (it) {
                localViewModel.cancelPhotoTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        //展示修改模块
                        localViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {

                    }
                }, 0)
            }
        }

        /**
         * 初次加载/加载更多-->加载全部本地照片
         */
        localViewModel.addPhotoLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenPhotoFragment 加载本地所有素材数量:" + it.size)
            // A batch that arrives while validFileNum is 0 is treated as the first page. It
            // replaces the list, and both remembered scroll positions reset before the list
            // scrolls back to the top.
            if (validFileNum == 0) {
                // 初次加载
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                toBackTop()

                // The state is chosen after the merge, so a first scan that finds nothing reports
                // EMPTY.
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType, if (fileList.isEmpty())
                            GalleryLoadState.EMPTY
                        else GalleryLoadState.SUCCESS
                    )
                )

            } else {
                // 加载更多
                val lastPosition = rvMutativeLastPosition
                // The last position is saved before the new batch is merged and sorted in by date.
                // After updateAll, the view scrolls back to it, so the user stays in place while
                // more items load.
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(lastPosition)
            }

            //更新子页面的修改模块加载状态
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            //是否有更多
            if (validFileNum < localViewModel.allPhotoList.size) {
                // The footer depends on whether more photos remain. For example, with validFileNum
                // 60 and 100 photos in allPhotoList, the footer gets false; at 100 of 100 it gets
                // true.
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }

        /**
         * 大类-局部更新--修改本地列表信息
         */
        mainViewModel.localScreenUpdateBus.observe(this) { bean ->
            bean?.list?.let { list ->
                list.forEach { newBean ->
                    MediaFileUtils.getPositionOfLocalFileList(
                        fileList,
                        newBean
                    )?.let {
                        // Date-header entries are never replaced. Incoming items with no matching
                        // position are ignored, so this branch changes no list sizes.
                        if (!newBean.isDateHead()) {
                            fileList[it] = newBean
                            localAdapter?.updateItem(it, newBean)
                        }
                    }
                }
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType, if (fileList
                                .isEmpty()
                        ) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }

        /**
         * 大类-局部更新--删除本地列表信息
         */
        mainViewModel.localScreenDeleteBus.observe(this) { deleteList ->
            deleteList?.let {
                // The current position is captured before the list is rebuilt, so the view can
                // scroll back to it after the deletion.
                val lastPosition = rvMutativePosition
                // The filtered result is copied into fileList rather than assigned to it, which
                // keeps the backing list the same object.
                val newList = MediaFileUtils.deleteLocalFilesFromList(deleteList, fileList)
                
                // 移除缓存
                localAdapter?.removeViewHolder(deleteList)
                fileList.clear()
                fileList.addAll(newList)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType, if (fileList
                                .isEmpty()
                        ) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(lastPosition)
            }
        }
    }

    override fun onPullDown() {
        // While photoJobTask is non-null, a pull-down does nothing. Otherwise, the next page loads
        // from offset validFileNum, but only while that is below the total in allPhotoList.
        localViewModel.photoJobTask?.let {
            // 正在加载
        } ?: run {
            // 加载更多
            validFileNum.let { num ->
                if (num < localViewModel.allPhotoList.size) {
                    localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                        override fun onStart() {
                            //展示列表模块
                            localAdapter?.updateBottom(false)
                        }

                        override fun onFinish() {

                        }
                    }, num)
                }
            }
        }
    }
}
