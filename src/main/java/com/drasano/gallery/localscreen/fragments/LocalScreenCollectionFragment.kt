/*
 * Shows the starred ("collect") local files on the gallery's local screen, keeping them in one
 * list that the base fragment reads through fileList. Loading is driven by LiveData. An
 * authorization or refresh signal cancels any running collect task, clears the list and starts
 * loadCollectFiles from offset 0, and each batch arriving on addCollectLocalList is merged in and
 * pushed to the adapter. onPullDown asks for the next page starting at validFileNum. Two buses
 * from mainViewModel patch the list in place for star changes and deletions, and after each change
 * the EMPTY/SUCCESS state and the item count are reported to localViewModel.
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
import java.util.ArrayList

class LocalScreenCollectionFragment : BaseLocalScreenFragment<FragmentLocalAllBinding>() {

    /**
     * Backing store exposed as fileList; every observer clears, fills or edits this same instance
     * rather than replacing it, so the base class and the adapter updates always see the current
     * contents.
     */
    private val collectLocalList = arrayListOf<LocalFileItem>()

    /**
     * Set to true in each load listener's onFinish and never reset here; the update bus ignores
     * events until a load has finished at least once.
     */
    var isLoadListData = false

    override val operateView: TextView
        get() = mBind.tvOperateView

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val btnBackTop: ImageButton
        get() = mBind.btnBackTop

    override val loadType: LoadType
        get() = LoadType.COLLECT

    override val fileList: ArrayList<LocalFileItem>
        get() = collectLocalList

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }


    override fun firstLoadData() {

    }

    override fun firstLoadObserver() {
        // When authorized, the running collect task is cancelled and the list and adapter are
        // emptied before loading restarts at offset 0 (the last argument), so the fresh batches
        // fill an empty list; when not authorized only the empty view is shown.
        mainViewModel.isAuthorization.observe(this) {
            LogUtil.errorWithCaller("LocalScreenCollectionFragment isAuthorization：$it")
            if (it) {
                localViewModel.cancelCollectTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadCollectFiles(
                    object : OnLocalFileScanListener {
                        override fun onStart() {
                            // LOADING is shown only while nothing valid is displayed, so a restart
                            // over a populated screen does not flash the loading view.
                            if (validFileNum == 0) {
                                localViewModel.updateLoadState(
                                    GalleryLoadBean(
                                        LoadType.COLLECT,
                                        GalleryLoadState.LOADING
                                    )
                                )
                            }
                        }
                        override fun onFinish() {
                            isLoadListData = true
                        }
                    },
                    0
                )
            } else {
                setEmptyViewShow()
            }
        }

        // Same restart-from-zero sequence as authorization, but onStart always reports LOADING.
        localViewModel.refreshList.observe(this) {
            LogUtil.errorWithCaller("LocalScreenCollectionFragment refreshList：$it")
            if (it) {
                localViewModel.cancelCollectTask()
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadCollectFiles(
                    object : OnLocalFileScanListener {
                        override fun onStart() {
                            localViewModel.updateLoadState(
                                GalleryLoadBean(
                                    LoadType.COLLECT,
                                    GalleryLoadState.LOADING
                                )
                            )
                        }

                        override fun onFinish() {
                            isLoadListData = true
                        }

                    },
                    0
                )
            }
        }

        localViewModel.addCollectLocalList.observe(this) { list ->
            LogUtil.errorWithCaller("LocalCollectionFragment 加载本地所有素材数量:${list.size}")
            // A count of zero means this is the first batch: the tracked scroll positions are
            // reset, the list is rebuilt, the view jumps to the top and EMPTY or SUCCESS is set
            // from the result.
            if (validFileNum == 0) {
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
                // The last position is read before the adapter refresh so the view can return to
                // where it was before the new page was appended.
                val rvLastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(rvLastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)

            // The bottom flag is false while more starred items exist than are shown, for example
            // 40 of 100, and true at 100 of 100.
            if (validFileNum < localViewModel.allCollectList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }



        // Each incoming item is matched against fileList. A match that is still starred replaces
        // the row in place, and a match that is no longer starred is queued for deletion unless it
        // is a date header. An unmatched starred item is queued for insertion.
        mainViewModel.localScreenUpdateBus.observe(this) { bus ->
            if (isLoadListData && bus != null) {
                val collectList = bus.list
                if (collectList != null) {
                    val collectLocalList = arrayListOf<LocalFileItem>()
                    val deleteList = arrayListOf<LocalFileItem>()
                    for (localItem in collectList) {
                        val position =
                            MediaFileUtils.getPositionOfLocalFileList(fileList, localItem)
                        if (position != null) {
                            if (localItem.isStar) {
                                fileList[position] = localItem
                                localAdapter?.updateItem(position, localItem)
                            } else {
                                if (!localItem.isDateHead) {
                                    deleteList.add(localItem)
                                }
                            }
                        } else {
                            if (localItem.isStar) {
                                collectLocalList.add(localItem)
                            }
                        }
                    }

                    // Tracks whether rows were added or removed; in-place replacements above were
                    // already sent through updateItem, so only a structural change needs the full
                    // refresh.
                    var isNeedRemoveRefresh = false

                    if (!collectLocalList.isNullOrEmpty()) {
                        MediaFileUtils.updateLocalCollectList(fileList, collectLocalList)
                        isNeedRemoveRefresh = true
                    }

                    if (!deleteList.isNullOrEmpty()) {
                        // Only the items queued in deleteList are removed.
                        val deleteData = MediaFileUtils.deleteLocalFilesFromList(
                            deleteList,
                            fileList
                        )
                        fileList.clear()
                        fileList.addAll(deleteData)
                        isNeedRemoveRefresh = true
                    }

                    if (isNeedRemoveRefresh) {
                        // The position is captured before updateAll so the view can be scrolled
                        // back after the list is rebuilt.
                        val rvMutativePosition = this@LocalScreenCollectionFragment.rvMutativePosition
                        localAdapter?.updateAll(fileList)
                        scrollToCurrentPosition(rvMutativePosition)
                    }

                    // State and size are reported even when nothing changed.
                    localViewModel.updateLoadState(
                        GalleryLoadBean(
                            loadType,
                            if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                        )
                    )
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                }
            }
        }

        // Deletions apply whenever a non-null list arrives, with no isLoadListData check. The
        // scroll position is saved first, then the view holders for the removed items are released
        // and the surviving items replace the list contents.
        mainViewModel.localScreenDeleteBus.observe(this) { list ->
            if (list != null) {
                val rvMutativePosition = this@LocalScreenCollectionFragment.rvMutativePosition
                val deleteData = MediaFileUtils.deleteLocalFilesFromList(
                    list,
                    fileList
                )
                localAdapter?.removeViewHolder(list)
                fileList.clear()
                fileList.addAll(deleteData)
                localAdapter?.updateAll(fileList)

                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        if (fileList.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                    )
                )
                localViewModel.updateLoadTypeSize(loadType, fileList.size)

                scrollToCurrentPosition(rvMutativePosition)
            }
        }
    }

    override fun onPullDown() {
        // Pull-down is skipped while a collect job exists, so page requests cannot overlap.
        if (localViewModel.collectJobTask != null) return
        // The current count is snapshotted as the offset; with 40 of 100 shown, the next page is
        // requested from offset 40, and nothing is requested once the counts are equal.
        val validFileNum = this@LocalScreenCollectionFragment.validFileNum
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
