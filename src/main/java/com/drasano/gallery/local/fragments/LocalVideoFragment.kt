/*
 * Shows the device's local video items in a recycler list, kept in this fragment's own list that
 * the base class reaches through fileList. Loading starts when mainViewModel reports
 * authorization: any running video task is cancelled, the list is cleared and loadVideoFiles is
 * asked for offset 0. Each batch then arrives through addVideoLocalList, and onPullDown requests
 * the next batch from the current validFileNum. Update, delete and two add buses edit the same
 * list in place, push it to the adapter, republish load state and size for the video type, and
 * restore the scroll position.
 */
package com.drasano.gallery.local.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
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

class LocalVideoFragment : BaseLocalFragment<FragmentLocalAllBinding>() {

    /**
     * Backing store returned by fileList; every observer mutates this one instance rather than
     * replacing it.
     */
    private val videoLocalList = ArrayList<LocalFileItem>()

    /**
     * Set by each scan listener's onFinish and never reset in this class, so both add observers
     * ignore events until the first scan has finished.
     */
    var isLoadListData = false

    /**
     * Registered with observeForever, so it has no lifecycle owner and must be removed in
     * onDestroy, otherwise it keeps receiving events after the fragment is gone.
     */
    private val addLocalObserver = Observer<ArrayList<LocalFileItem>> {
        if (isLoadListData && it != null) {
            val addList = arrayListOf<LocalFileItem>()
            // Only video items pass; for example an incoming list of 3 images and 2 videos yields
            // an addList of 2.
            it.forEach { item ->
                if (item.isVideo()) {
                    addList.add(item)
                }
            }
            if (!addList.isNullOrEmpty()) {
                // Position is captured before the merge so the view can return to it after
                // updateAll rebinds the whole list.
                val curPosition = rvMutativePosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, addList)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(curPosition)
            }
            // State and size are republished even when the event held no video.
            localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override fun firstLoadObserver() {
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("LocalVideoFragment isAuthorization：$it")
            if (it) {
                // Cancelling first keeps batches from an earlier scan from landing in the list
                // that is cleared next.
                localViewModel.cancelVideoTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                // Offset 0 requests the first page; onStart reports LOADING for the video type.
                localViewModel.loadVideoFiles(object : OnLocalFileScanListener {

                    override fun onStart() {
                        localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.LOADING))
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, 0)
            } else {
                // When authorization is false the list is left unchanged and only the empty view
                // is shown.
                setEmptyViewShow()
            }
        }
        localViewModel.addVideoLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalVideoFragment 加载本地所有素材数量:${it.size}")
            // A validFileNum of 0 is handled as a first page: scroll counters reset, the list is
            // rebuilt from this batch alone and the view jumps to the top. Otherwise the batch is
            // merged into the existing list and the last saved position is restored.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                toBackTop()
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
            } else {
                val curPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(curPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)

            // The footer flag is false while validFileNum is below allVideoList's size and true
            // once it reaches or passes it.
            if (validFileNum < localViewModel.allVideoList.size) {
                //还有下一页数据
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }
        mainViewModel.updateLocalBus.observe(this) {
            if (it != null) {
                // An event with a null list is dropped without republishing state.
                if (it.list == null) return@observe

                // Each item replaces its match in place; items with no match and date header items
                // are skipped, so the list size never changes here.
                it.list!!.forEach { localItem ->
                    MediaFileUtils.getPositionOfLocalFileList(fileList, localItem)?.let { index ->
                        if (!localItem.isDateHead) {
                            fileList[index] = localItem
                            localAdapter?.updateItem(index, localItem)
                        }
                    }
                }
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        mainViewModel.deleteLocalBus.observe(this) {
            if (it != null) {
                val curPosition = rvMutativePosition
                // The surviving items come back as a separate list that then replaces the contents
                // of fileList; removeViewHolder gets the deleted items before the full update.
                val deleteList = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
                localAdapter?.removeViewHolder(it)
                fileList.clear()
                fileList.addAll(deleteList)
                localAdapter?.updateAll(fileList)
                localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(curPosition)
            }
        }
        // Same video filter as addLocalObserver, but bound to the fragment lifecycle; here the
        // load state is republished only when at least one video was added.
        mainViewModel.remoteAddLocalBus.observe(this) {
            if (isLoadListData && it != null) {
                val addList = arrayListOf<LocalFileItem>()
                it.forEach { item ->
                    if (item.isVideo()) {
                        addList.add(item)
                    }
                }
                if (!addList.isNullOrEmpty()) {
                    val curPosition = rvMutativePosition
                    MediaFileUtils.sortAndAddToLocalListWithDate(fileList, addList)
                    localAdapter?.updateAll(fileList)
                    localViewModel.updateLoadState(GalleryLoadBean(loadType, if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS))
                    scrollToCurrentPosition(curPosition)
                }
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        mainViewModel.addLocalBus.observeForever(addLocalObserver)
    }

    override fun onPullDown() {
        // A non-null videoJobTask means a scan is still running, so pulls are ignored until it
        // ends; nothing is requested once validFileNum reaches allVideoList's size.
        if (localViewModel.videoJobTask == null) {
            val pageOffset = validFileNum
            if (pageOffset < localViewModel.allVideoList.size) {
                localViewModel.loadVideoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localAdapter?.updateBottom(false)
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }
                }, pageOffset)
            }
        }
    }

    override val loadType: LoadType
        get() = LoadType.VIDEO

    override val fileList: ArrayList<LocalFileItem>
        get() = videoLocalList

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val operateView: TextView
        get() = mBind.tvOperateView

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    /**
     * Left empty because loading is started by the authorization observer.
     */
    override fun firstLoadData() {

    }

    override fun onDestroy() {
        // Pairs with the observeForever registration, which no lifecycle owner would remove.
        mainViewModel.addLocalBus.removeObserver(addLocalObserver)
        super.onDestroy()
    }
}
