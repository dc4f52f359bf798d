/*
 * Shows only the non-video files on the SD card in a paged, date-sorted list, and keeps `fileList`
 * in step with the view models and the event buses. A change of SD card status calls
 * `loadLocalData`, which checks permission and card state. If the card is mounted, it clears the
 * list and starts a photo scan at index 0. Each batch of scan results arrives through
 * `addPhotoLocalList` and is merged into `fileList` before the adapter is refreshed. `onPullDown`
 * asks for the next page starting at `validFileNum`, while the update, delete and add buses patch
 * the same list in place.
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
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType

class LocalSDCardPhotoFragment : BaseLocalSDCardFragment<FragmentLocalAllBinding>() {
    /**
     * Backing store returned by the `fileList` override; every clear, merge and delete mutates
     * this one instance and then hands it to `updateAll`.
     */
    private val photoLocalList = arrayListOf<LocalFileItem>()//本地加载图片集合
    /**
     * Becomes true only in a scan's `onFinish`, and every non-mounted or unauthorised branch of
     * `loadLocalData` resets it to false; the two add buses drop whole batches while it is false.
     */
    private var isLoadListData = false//判断是否已加载文件数据

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override fun firstLoadData() {

    }

    override fun firstLoadObserver() {
        // Every status emission, including a repeat of the same value, reloads the list from
        // scratch.
        mainViewModel.sdCardStatusLiveData.observe(this) {
            LogUtil.errorWithCaller("LocalSDCardPhotoFragment sdCardStatusLiveData：$it")
            loadLocalData()
        }

        localViewModel.addPhotoLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalSDCardPhotoFragment 加载本地所有素材数量:" + it.size)
            // When `validFileNum` is 0, the batch is treated as a first page: scroll trackers are
            // reset, the list is rebuilt and the view jumps to the top. Otherwise the batch is
            // appended and the previous position is restored.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList,it)
                //初始化数据适配器
                localAdapter?.updateAll(fileList)
                toBackTop()
                updateLoadState()
            } else {
                // Read before the merge, so the restore targets where the user was before new
                // items were inserted.
                val lastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList,it)
                //初始化数据适配器
                localAdapter?.updateAll(fileList)

                scrollToCurrentPosition(lastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)

            // For example, 100 valid of 250 photos shows the 'more available' footer, while 250 of
            // 250 shows the 'all loaded' footer.
            if (validFileNum < localViewModel.allPhotoList.size) {//还有数据等待加载，可上滑加载数据，底部提示下滑可获取更多数据
                localAdapter?.updateBottom(false)
            } else {//所有数据加载完毕，底部提示已经获取所有数据
                localAdapter?.updateBottom(true)
            }
        }

        //更新SDCard
        mainViewModel.updateSDCardBus.observe(this) {
            it?.list?.apply {
                for (file in this) {
                    // Only items already present in `fileList` are replaced in place, and date
                    // headers are skipped; an item that is not found is ignored, never inserted.
                    MediaFileUtils.getPositionOfLocalFileList(fileList, file)?.toInt()
                        ?.takeIf { pos ->
                            !file.isDateHead
                        }?.let { pos ->
                            fileList[pos] = file
                            localAdapter?.updateItem(pos, file)
                        }
                }
                // The load state and the type count are refreshed even when no item matched.
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }

        //删除SDCard
        mainViewModel.deleteSDCardBus.observe(this) {
            it?.apply {
                // Unlike the scan path, this uses `rvMutativePosition`, read before any item is
                // removed.
                val lastPosition = rvMutativePosition
                val resultList = MediaFileUtils.deleteLocalFilesFromList(this, fileList)
                localAdapter?.removeViewHolder(this)
                // Refilled in place rather than reassigned, because `fileList` is a getter over
                // the fixed `photoLocalList`.
                fileList.clear()
                fileList.addAll(resultList)
                //刷新列表
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(lastPosition)
            }
        }

        //远程添加SDCard媒体数据
        mainViewModel.remoteAddSDCardBus.observe(this) {
            if (isLoadListData) {
                it?.apply {
                    // Keeps only non-video items; a batch of 3 photos and 2 videos merges 3.
                    val arrays = this.filter {
                        !it.isVideo
                    }
                    if (arrays.isNotEmpty()) {
                        val lastPosition = rvMutativePosition
                        MediaFileUtils.sortAndAddToLocalListWithDate(fileList, ArrayList(arrays))
                        //初始化数据适配器
                        localAdapter?.updateAll(fileList)
                        updateLoadState()
                        scrollToCurrentPosition(lastPosition)
                    }
                    // Runs even when the filtered batch was empty.
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                }
            }
        }

        //本地添加SDCard媒体数据
        mainViewModel.addSDCardBus.observe(this) {
            if (isLoadListData) {
                it?.apply {
                    // Same handling as the remote bus, fed by local additions.
                    val arrays = this.filter {
                        !it.isVideo
                    }
                    if (arrays.isNotEmpty()) {
                        val lastPosition = rvMutativePosition
                        MediaFileUtils.sortAndAddToLocalListWithDate(fileList, ArrayList(arrays))
                        //初始化数据适配器
                        localAdapter?.updateAll(fileList)
                        updateLoadState()
                        scrollToCurrentPosition(lastPosition)
                    }
                    localViewModel.updateLoadTypeSize(loadType, fileList.size)
                }
            }
        }
    }

    override fun onPullDown() {
        // Pages only when no photo job is running and `checkCanLoadData` passes. The next page
        // starts at `validFileNum`, and nothing is requested once that reaches
        // `allPhotoList.size`.
        if (localViewModel.photoJobTask == null && checkCanLoadData()) {
            val startIndex = validFileNum
            if (startIndex < localViewModel.allPhotoList.size) {
                localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                    override fun onStart() {
                        localAdapter?.updateBottom(false)
                    }

                    override fun onFinish() {
                        // A finished page also enables the add buses, even if no full scan ran
                        // before.
                        isLoadListData = true
                    }
                }, startIndex)
            }
        }
    }

    /***********************************get view************************************/
    override val loadType: LoadType
        get() = LoadType.PHOTO

    override fun getBtnBackTop(): ImageButton =
        mBind.btnBackTop
    override fun getOperateView(): TextView =
        mBind.tvOperateView
    override fun getEmptyView(): TextView =
        mBind.tvEmptyView
    override fun getLayoutLoadView(): NestedScrollView =
        mBind.layoutLoad
    override val fileList: ArrayList<LocalFileItem>
        get() = photoLocalList
    override fun getRootLoadView(): RelativeLayout =
        mBind.rootLoad
    override fun getRecycleView(): RecyclerView =
        mBind.recycleView

    /**
     * 加载本地资源文件数据
     */
    private fun loadLocalData() {
        // Any running photo task is cancelled first, before the permission and card checks, so no
        // branch below leaves an earlier scan running.
        localViewModel.cancelPhotoTask()
        // A null authorisation value counts as not authorised and falls to the `EMPTY` branch.
        if (mainViewModel.isAuthorization.value == true) {//已授权
            LogUtil.errorWithCaller("LocalSDCardAllFragment loadLocalData sdCardStatusLiveData:${mainViewModel.sdCardStatusLiveData.value}")

            when (mainViewModel.sdCardStatusLiveData.value) {
                SDCardType.MOUNTED -> {
                    // Clearing and pushing an empty list before the scan means the adapter shows
                    // nothing until the first batch comes through `addPhotoLocalList`.
                    fileList.clear()
                    localAdapter?.updateAll(fileList)
                    localViewModel.loadPhotoFiles(object : OnLocalFileScanListener {
                        override fun onStart() {
                            localViewModel.updateLoadState(
                                GalleryLoadBean(
                                    LoadType.PHOTO,
                                    GalleryLoadState.LOADING
                                )
                            )
                        }

                        override fun onFinish() {
                            isLoadListData = true
                        }

                    }, 0)
                }

                SDCardType.REMOVED -> {//暂无数据并且无SDCard的情况
                    isLoadListData = false
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.PHOTO, GalleryLoadState.NOCARD))
                }

                SDCardType.UNMOUNTED -> {//暂无数据但是有SDCard，并且暂未下载到本地的情况
                    isLoadListData = false
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.PHOTO, GalleryLoadState.NOLOADEDCARD))
                }

                else -> {//SDCard状态未知
                    isLoadListData = false
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.PHOTO, GalleryLoadState.EMPTY))
                }
            }
        } else {//暂无内存权限
            isLoadListData = false
            localViewModel.updateLoadState(GalleryLoadBean(LoadType.PHOTO, GalleryLoadState.EMPTY))
        }
    }
}
