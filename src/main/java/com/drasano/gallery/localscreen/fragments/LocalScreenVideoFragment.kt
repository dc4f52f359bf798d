/*
 * Shows local video files in a recycler list, filling the base class's shared file list from
 * batches the view model posts. The authorization and refresh signals both cancel any running
 * video scan, empty the list and start a new scan from zero. Each batch on addVideoLocalList
 * either replaces the list and jumps to the top when validFileNum is 0, or merges into it and
 * restores the scroll position. The update and delete buses patch the same list in place, and
 * every path republishes the load state and item count for the VIDEO type. Pull-down starts a
 * further scan from validFileNum, but only when no video job is held and fewer than allVideoList
 * items are counted.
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

class LocalScreenVideoFragment : BaseLocalScreenFragment<FragmentLocalAllBinding>() {

   /**
    * fileList returns this same instance, so every observer and the base class edit it in place
    * rather than swapping lists.
    */
   private val videoLocalList = ArrayList<LocalFileItem>()

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    /**
     * Nothing loads here; loading starts only from the authorization and refresh observers below.
     */
    override fun firstLoadData() {

    }

    override fun firstLoadObserver() {
        //相册授权状态
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("LocalScreenVideoFragment isAuthorization：" + it)
            if (it) {
                //清除扫描 视频 对应的job
                localViewModel.cancelVideoTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                // totalNum = 0 scans from the start. onStart marks VIDEO as LOADING, and onFinish
                // does nothing, so results are taken only from the addVideoLocalList observer.
                localViewModel.loadVideoFiles(listener = object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(
                            GalleryLoadBean(
                                type = LoadType.VIDEO,
                                state = GalleryLoadState.LOADING
                            )
                        )
                    }

                    override fun onFinish() {

                    }
                }, totalNum = 0)
            } else {
                // Losing access only shows the empty view; fileList and the adapter are left
                // unchanged.
                setEmptyViewShow()
            }

        }
        //全量加载 视频 数据，都是根据validFileNum来判断传过来的列表，如果是0，是重新 刷新列表
        localViewModel.refreshList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenVideoFragment refreshList：" + it)
            if (it) {
                //清除扫描 视频 对应的job
                localViewModel.cancelVideoTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadVideoFiles(listener = object : OnLocalFileScanListener {
                    override fun onStart() {
                        localViewModel.updateLoadState(
                            GalleryLoadBean(
                                type = LoadType.VIDEO,
                                state = GalleryLoadState.LOADING
                            )
                        )
                    }

                    override fun onFinish() {

                    }
                }, totalNum = 0)
            }
        }

        localViewModel.addVideoLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenVideoFragment 加载本地所有素材数量:" + it.size)
            // With validFileNum at 0 the batch replaces everything; with, say, 40 already counted
            // it is merged into the existing items.
            if (validFileNum == 0) {
                // Both saved scroll positions are reset because the rebuilt list starts at the
                // top.
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                //回到顶部
                toBackTop()

                localViewModel.updateLoadState(GalleryLoadBean(loadType,
                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))

            } else {
                //记录之前刷新前RecycleView滑动的终点位置
                val lastPosition = rvMutativeLastPosition

                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)

                //加载更多，RecycleView跳转刷新前滑动的终点位置
                scrollToCurrentPosition(lastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // For example, with validFileNum at 40 and allVideoList at 100 the footer shows "not
            // finished"; once validFileNum reaches 100 it shows finished.
            if (validFileNum < localViewModel.allVideoList.size) {
                localAdapter?.updateBottom(isLoadFinish = false)
            } else {
                localAdapter?.updateBottom(isLoadFinish = true)

            }
        }
        mainViewModel.localScreenUpdateBus.observe(this) {
            it?.list?.let { list ->
                list.forEach { item ->
                    //处理单一的更新消息
                    MediaFileUtils.getPositionOfLocalFileList(fileList, item)?.let { position ->
                        if (!item.isDateHead) {
                            fileList[position] = item
                            localAdapter?.updateItem(position, item)
                        }
                    }
                }
                // State and count are published once after the whole batch, not per item.
                localViewModel.updateLoadState(GalleryLoadBean(loadType,
                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }


        mainViewModel.localScreenDeleteBus.observe(this) {
            it?.let {

                // The delete path restores rvMutativePosition, while the append path uses
                // rvMutativeLastPosition.
                val lastPosition = rvMutativePosition
                // Survivors are computed from fileList before it is cleared, because the clear
                // would leave nothing to filter.
                val resultList = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
                localAdapter?.removeViewHolder(it)
                //移除item项
                fileList.clear()
                // clear and addAll keep the instance that fileList returns, rather than assigning
                // a new list.
                fileList.addAll(resultList)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(GalleryLoadBean(loadType,
                    if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))

                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(lastPosition)
            }
        }
    }

    override val rootLoadView: RelativeLayout get() {
        return mBind.rootLoad
    }

    override val recycleView: RecyclerView get() {
        return mBind.recycleView
    }

    override val emptyView: TextView get() {
        return mBind.tvEmptyView
    }

    override val fileList: ArrayList<LocalFileItem> get() {
        return videoLocalList
    }

    override val btnBackTop: ImageButton get() {
        return mBind.btnBackTop
    }

    override val operateView: TextView get() {
        return mBind.tvOperateView
    }

    override val layoutLoadView: NestedScrollView get() {
        return mBind.layoutLoad
    }

    /**
     * Fixed to VIDEO; this tags every load-state and size update sent from this fragment.
     */
    override val loadType: LoadType get() {
        return LoadType.VIDEO
    }

    override fun onPullDown() {
        // A held videoJobTask blocks pull-down, so two scans never append at once.
        if (localViewModel.videoJobTask == null) {
            //根据搜索结果数量 和 主动获取本地存储之中所有视频数量来动态刷新数据
            val localValidFileNum = validFileNum
            // With 40 counted of 100 videos, the scan resumes at totalNum = 40; when all are
            // counted, nothing happens.
            if (localValidFileNum < localViewModel.allVideoList.size) {
                localViewModel.loadVideoFiles(listener = object :
                    OnLocalFileScanListener {
                    override fun onStart() {
                        // The footer is switched to "not finished" as soon as the extra scan
                        // starts.
                        localAdapter?.updateBottom(false)
                    }

                    override fun onFinish() {

                    }
                }, totalNum = localValidFileNum)
            }
        }
    }
}
