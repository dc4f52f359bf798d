/*
 * Shows the SD card's videos in a date-grouped list and keeps that list in step with scan results
 * and with update, delete and remote-add events. Each SD card status change calls loadLocalData.
 * When the card is mounted, it cancels any running video task, clears the list and starts a scan
 * from index 0. Otherwise it reports a no-card, unmounted or empty state. Scanned batches arrive
 * through addVideoLocalList, and onPullDown asks for the next batch from validFileNum while
 * allVideoList holds more. Every handler edits the same videoLocalList, then refreshes the adapter
 * and the per-type count.
 */
package com.drasano.gallery.localsdcard.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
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

class LocalSDCardVideoFragment : BaseLocalSDCardFragment<FragmentLocalAllBinding>() {
    // Set once a video scan has finished; remote additions are only merged after that
    private var isLoadListData = false
    /**
     * fileList returns this same instance, so every observer below changes this one list.
     */
    private val videoLocalList by lazy { ArrayList<LocalFileItem>() }
    override val loadType get() = LoadType.VIDEO
    override fun getOperateView() = mBind.tvOperateView
    override fun getEmptyView() = mBind.tvEmptyView
    override fun getBtnBackTop() = mBind.btnBackTop
    override fun getRecycleView() = mBind.recycleView
    override fun getRootLoadView() = mBind.rootLoad
    override val fileList get() = videoLocalList
    override fun getLayoutLoadView() = mBind.layoutLoad

    override fun onPullDown() {
        // A new batch is requested only when no video task is running and checkCanLoadData allows
        // it, so two scans never overlap from here.
        if (localViewModel.videoJobTask == null && checkCanLoadData()) {
            val validFileNum = this@LocalSDCardVideoFragment.validFileNum
            // For example, with validFileNum 40 and 100 entries in allVideoList, the scan resumes
            // at 40. At 100 of 100 nothing is requested.
            if (validFileNum < localViewModel.allVideoList.size) {
                localViewModel.loadVideoFiles(object : OnLocalFileScanListener {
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
    override fun firstLoadObserver() {
        mainViewModel.sdCardStatusLiveData.observe(this) {
            LogUtil.errorWithCaller("LocalSDCardVideoFragment sdCardStatusLiveData：$it")
            loadLocalData()
        }

        localViewModel.addVideoLocalList.observe(this) {
            LogUtil.errorWithCaller("LocalSDCardVideoFragment 加载本地所有素材数量:${it.size}")
            // When validFileNum is 0, the batch replaces the list, scroll positions are reset and
            // the view jumps to the top. Otherwise the batch is merged in and the earlier position
            // is kept.
            if (validFileNum == 0) {
                rvMutativePosition = 0
                rvMutativeLastPosition = 0
                fileList.clear()
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                toBackTop()
                updateLoadState()
            } else {
                // The position is read before the adapter refresh, so the view can be returned to
                // it afterwards.
                val cacheLastPosition = rvMutativeLastPosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, it)
                localAdapter?.updateAll(fileList)
                scrollToCurrentPosition(cacheLastPosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)
            // updateBottom gets true only once validFileNum has reached the size of allVideoList.
            if (validFileNum < localViewModel.allVideoList.size) {
                localAdapter?.updateBottom(false)
            } else {
                localAdapter?.updateBottom(true)
            }
        }

        mainViewModel.updateSDCardBus.observe(this) {
            it?.list?.let { list ->
                for (localFileItem in list) {
                    // Only items already in the list and not date headers are replaced. Positions
                    // stay the same, so a single-item update is enough.
                    MediaFileUtils.getPositionOfLocalFileList(fileList, localFileItem)?.let { position ->
                        if (!localFileItem.isDateHead) {
                            fileList[position] = localFileItem
                            localAdapter?.updateItem(position, localFileItem)
                        }
                    }
                }
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
            }
        }
        mainViewModel.deleteSDCardBus.observe(this) {
            it?.let {
                val cacheRvMutativePosition = rvMutativePosition
                // The filtered result is copied back into fileList rather than assigned, because
                // fileList always returns the same lazy list.
                val deleteLocalFilesFromList = MediaFileUtils.deleteLocalFilesFromList(it, fileList)
                fileList.clear()
                fileList.addAll(deleteLocalFilesFromList)
                localAdapter?.updateAll(fileList)
                updateLoadState()
                localViewModel.updateLoadTypeSize(loadType, fileList.size)
                scrollToCurrentPosition(cacheRvMutativePosition)
            }
        }

        mainViewModel.remoteAddSDCardBus.observe(this) {
            if (!isLoadListData || it == null) return@observe
            // Only video items are merged. For example, three added items with one video add one
            // entry. If there are none, only the count is refreshed.
            val videoList = ArrayList<LocalFileItem>()
            for (i in it) {
                if (i.isVideo) videoList.add(i)
            }
            if (videoList.isNotEmpty()) {
                val cacheRvMutativePosition = rvMutativePosition
                MediaFileUtils.sortAndAddToLocalListWithDate(fileList, videoList)
                localAdapter?.updateAll(fileList)
                updateLoadState()
                scrollToCurrentPosition(cacheRvMutativePosition)
            }
            localViewModel.updateLoadTypeSize(loadType, fileList.size)

        }
    }

    /**
     * Empty because loading starts from the sdCardStatusLiveData observer.
     */
    override fun firstLoadData() {
    }

    /**
     * 查询本地数据
     */
    private fun loadLocalData() {
        // Any running video task is cancelled before the list is cleared and a scan from index 0
        // is started.
        localViewModel.cancelVideoTask()
        // Unless isAuthorization is true, the card status is not read and the EMPTY state is
        // shown.
        if (mainViewModel.isAuthorization.value == true) {
            LogUtil.errorWithCaller("LocalSDCardVideoFragment loadLocalData sdCardStatusLiveData:${mainViewModel.sdCardStatusLiveData.value}")
            when (mainViewModel.sdCardStatusLiveData.value) {
                SDCardType.MOUNTED -> {
                    isLoadListData = false
                    //sd卡加载成功
                    fileList.clear()
                    localAdapter?.updateAll(fileList)
                    localViewModel.loadVideoFiles(object : OnLocalFileScanListener {
                        override fun onStart() {
                            localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.LOADING))
                        }

                        override fun onFinish() {
                            isLoadListData = true
                        }
                    }, 0)
                }

                SDCardType.REMOVED -> {
                    isLoadListData = false
                    //没有sd卡
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.NOCARD))
                }

                SDCardType.UNMOUNTED -> {
                    //sd卡没有加载
                    isLoadListData = false
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.NOLOADEDCARD))
                }

                else -> {
                    //没有数据
                    isLoadListData = false
                    localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.EMPTY))
                }
            }
        } else {
            //没有数据
            isLoadListData = false
            localViewModel.updateLoadState(GalleryLoadBean(LoadType.VIDEO, GalleryLoadState.EMPTY))
        }
    }

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentLocalAllBinding {
        // The container is not passed, so the inflated root is not attached to or sized by a
        // parent.
        return FragmentLocalAllBinding.inflate(inflater)
    }

}
