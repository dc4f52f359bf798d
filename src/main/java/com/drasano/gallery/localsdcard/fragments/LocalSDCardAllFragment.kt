/*
 * Shows all local SD card files in one date-grouped list, driven by LiveData from the shared main
 * and local view models. A change in SD card status calls loadLocalData, which clears the list and
 * starts a scan at offset 0. Each batch of results arrives through addAllLocalList and is merged,
 * sorted and pushed to the adapter. Update, delete, add and remote-add buses patch the same
 * allLocalList in place, saving and restoring the scroll position around each refresh. onPullDown
 * asks for the next batch from validFileNum while no scan job is running.
 */
package com.drasano.gallery.localsdcard.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LocalFileManager
import com.zenlenix.log.LogUtil
import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.base.BaseLocalSDCardFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.PerformOptState
import com.drasano.gallery.databinding.FragmentLocalAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.listener.OnLocalFileScanListener
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.sdcard.SDCardType
import unnamed.LocalFileDao
import java.io.File

class LocalSDCardAllFragment : BaseLocalSDCardFragment<FragmentLocalAllBinding>() {

    /**
     * Set to true only by a scan listener's onFinish, and set to false whenever loading is refused
     * or the card is not mounted; add and remote-add events are ignored while it is false.
     */
    private var isLoadListData = false
    /**
     * Backing list returned by fileList; every observer changes this same instance and then
     * refreshes the adapter with updateAll.
     */
    private val allLocalList = ArrayList<LocalFileItem>()
    override val loadType: LoadType get() {
        return LoadType.ALL
    }

    override val fileList: ArrayList<LocalFileItem> get() {
        return allLocalList
    }

    override fun getBtnBackTop(): ImageButton {
        return mBind.btnBackTop
    }

    override fun getEmptyView(): TextView {
        return mBind.tvEmptyView
    }

    override fun getRecycleView(): RecyclerView {
        return mBind.recycleView
    }

    override fun getLayoutLoadView(): NestedScrollView {
        return mBind.layoutLoad
    }

    override fun getOperateView(): TextView {
        return mBind.tvOperateView
    }


    override fun getRootLoadView(): RelativeLayout {
        return mBind.rootLoad
    }

    override fun firstLoadObserver() {
        val sdCardStatusLiveData = mainViewModel.sdCardStatusLiveData

        sdCardStatusLiveData.observe(this) {
            LogUtil.errorWithCaller("LocalSDCardAllFragment sdCardStatusLiveData：$it")
            loadLocalData()
        }

        val addAllLocalList = localViewModel.addAllLocalList

        addAllLocalList.observe(this) { list ->
            LogUtil.errorWithCaller("LocalSDCardAllFragment 加载本地所有素材数量:${list.size}")
            //操作记录 后清空 目录重置
            if (validFileNum == 0) {
                //如果本地也是空的，需要初始化滚动坐标
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                // 1、加载本地文件
                fileList.clear()
                // With no valid files yet, the list is rebuilt from scratch and scrolled to the
                // top, instead of merged at the saved position.
                MediaFileUtils.sortAndAddToLocalListWithDate(
                    fileList, list
                )
                localAdapter?.updateAll(fileList)

                toBackTop()
                updateLoadState()
            } else {
                // The last scroll position is saved before appending so the view can return there
                // after updateAll.
                val last = rvMutativeLastPosition

                // 1、加载本地文件
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(last)
            }

            // Reports the new size for ALL, then compares validFileNum with allFileList: for
            // example, 60 shown of 200 known calls updateBottom(false), while 200 of 200 calls
            // updateBottom(true).
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // 5、更新加载框状态 根据数据显示
            if (validFileNum < localViewModel.allFileList.size) {
                //1、当前需要显示加载更多
                localAdapter?.updateBottom(false)
            } else {
                //2、表示已经加载完全部数据
                localAdapter?.updateBottom(true)
            }
        }

        mainViewModel.updateSDCardBus.observe(this) { state ->
            if (state.state == PerformOptState.COLLECT) {
                // A collect operation also makes the local view model refresh its collected file
                // list before the items are patched.
                localViewModel.withCollectFileList()
            }

            state.list?.let { list ->
                list.forEach { item ->
                    MediaFileUtils.getPositionOfLocalFileList(fileList, item)?.apply {
                        // Date header entries are never replaced; other matches overwrite the
                        // backing list slot and the adapter item at the same index, so the two
                        // stay aligned.
                        if (!item.isDateHead) {
                            // 进行UI 替换
                            val itemIndex = toInt()
                            fileList[itemIndex] = item
                            localAdapter?.updateItem(itemIndex, item)
                        }
                    }
                }
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }

        mainViewModel.deleteSDCardBus.observe(this) { list ->
            list?.apply {
                // The scroll position is captured before the list is rebuilt and restored after
                // updateAll.
                val cacheListPosition = rvMutativePosition

                val localList = MediaFileUtils.deleteLocalFilesFromList(this, fileList)
                // View holders for the deleted items are removed before the backing list is
                // replaced, and then the whole list is pushed again.
                localAdapter?.removeViewHolder(list)
                fileList.clear()
                fileList.addAll(localList)

                localAdapter?.updateAll(fileList)

                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType,  fileList.size)
                // The removed items are also deleted through LocalFileDao after the UI has been
                // updated.
                LocalFileDao.deleteAll(this)

                scrollToCurrentPosition(cacheListPosition)
            }
        }

        //延时加载结束了 才加载
        mainViewModel.remoteAddSDCardBus.observe(this) { list ->
            // 1、从远程中增加数据
            if (isLoadListData && mainViewModel.isStorageSDCard() && list != null) {
                //获取到 远程 查询到的数据
                localViewModel.addFileList(list)

                //先保存当前滚动位置
                val cacheListPosition = rvMutativePosition

                //更新本地最新数据
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)

                // Remote additions are stored in the view model and merged into the sorted list
                // only after a scan has finished and storage is the SD card; otherwise the event
                // is ignored.
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(cacheListPosition)
            }

        }

        // Local additions follow the same merge-and-restore path as remote ones, but they need
        // only isLoadListData, not the storage check, and they are not added to the view model.
        mainViewModel.addSDCardBus.observe(this) { list ->
            // 2、进行展示
            if (isLoadListData && list != null) {
                //先保存当前滚动位置
                val cacheListPosition = rvMutativePosition

                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, list)
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)

                scrollToCurrentPosition(cacheListPosition)
            }
        }

        mainViewModel.deleteSDCardDetailsBus.observe(this) { list ->
            if (list != null) {
                // Deletion runs through the view model; its callback reposts the list on
                // deleteSDCardBus so the observer above updates the UI, then notifies
                // LocalFileManager for each item that has a path.
                localViewModel.deleteLocalFiles(
                    list, fileList
                ) {
                    mainViewModel.deleteSDCardBus.value = list
                    list.forEach { localFileItem ->
                        localFileItem.localAbsPath?.apply {
                            LocalFileManager.getInstanceLazy().notifyMediaAdded(File(this))
                        }
                    }
                }
            }
        }
    }

    /**
     * Loading starts from the sdCardStatusLiveData observer instead, so nothing is done here.
     */
    override fun firstLoadData() {

    }

    private fun loadLocalData() {

        // Any running scan is cancelled first, so results from an earlier state are not merged
        // after a reload.
        localViewModel.cancelAllTask()

        // Without authorization, whether the value is false or null, the view shows EMPTY and add
        // events stay blocked.
        if (mainViewModel.isAuthorization.value != true) {
            isLoadListData = false
            localViewModel.updateLoadState(
                GalleryLoadBean(
                    LoadType.ALL,
                    GalleryLoadState.EMPTY
                )
            )
            return
        }


        LogUtil.errorWithCaller(
            "LocalSDCardAllFragment loadLocalData sdCardStatusLiveData:" +
                    mainViewModel.sdCardStatusLiveData.value.toString()
        )

        when (mainViewModel.sdCardStatusLiveData.value) {
            SDCardType.MOUNTED -> {
                // The list and the adapter are cleared before scanning from offset 0; results then
                // arrive through addAllLocalList.
                fileList.clear()
                localAdapter?.updateAll(fileList)
                localViewModel.loadAllFiles(object :
                    OnLocalFileScanListener{
                    override fun onStart() {
                        localViewModel.updateLoadState(
                            GalleryLoadBean(
                                LoadType.ALL,
                                GalleryLoadState.LOADING
                            )
                        )
                    }

                    override fun onFinish() {
                        isLoadListData = true
                    }

                }, 0)
            }

            // Unmounted and removed cards map to different states, NOLOADEDCARD and NOCARD; any
            // other status, including null, shows EMPTY.
            SDCardType.UNMOUNTED -> {
                isLoadListData = false
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        LoadType.ALL,
                        GalleryLoadState.NOLOADEDCARD
                    )
                )
            }

            SDCardType.REMOVED -> {
                isLoadListData = false
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        LoadType.ALL,
                        GalleryLoadState.NOCARD
                    )
                )
            }

            else -> {
                isLoadListData = false
                localViewModel.updateLoadState(
                    GalleryLoadBean(
                        LoadType.ALL,
                        GalleryLoadState.EMPTY
                    )
                )
            }
        }
    }

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentLocalAllBinding {
        return FragmentLocalAllBinding.inflate(inflater)
    }

    override fun onPullDown() {
        // A new batch is requested only when no scan job is running, checkCanLoadData passes and
        // fewer valid files are shown than allFileList holds; the scan resumes at validFileNum, so
        // after 60 shown it starts at offset 60.
        if (localViewModel.allJobTask == null) {
            if (checkCanLoadData()) {
                val offset = validFileNum
                // 需要继续加载数据
                if (offset < localViewModel.allFileList.size) {
                    localViewModel.loadAllFiles(object :OnLocalFileScanListener{
                        override fun onStart() {
                            localAdapter?.updateBottom(false)
                        }

                        override fun onFinish() {
                            isLoadListData = true
                        }

                    },offset)
                }
            }
        }
    }

}
