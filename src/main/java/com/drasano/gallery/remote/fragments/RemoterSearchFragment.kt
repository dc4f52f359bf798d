/*
 * Shows the drone's media search results in a list backed by remoteViewModel.searchList, which is
 * shared with the view model rather than owned by the fragment. A top pull-down picks a media
 * mode, and a child pull-down picks a LocalSearchType. Picking a new child item clears the list
 * and calls loadSearchPage with a check that lets stale pages be dropped. Observers on gallery
 * state (entry, SD card, USB, link mode) go through requestRemoteSearchData, which either clears
 * the list with a matching load state or starts a first search. Update and delete buses patch or
 * rebuild the same list in place, and the tip banner follows download progress, selection mode and
 * the current view state.
 */
package com.drasano.gallery.remote.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrovia.common.model.PopTitleItem
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.gallery.base.BaseRemoteFragment
import com.drasano.gallery.bean.DownloadProgressBus
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemoteSearchFileBinding
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.FragmentToast.showToastResource
import unnamed.LocalSearchType
import unnamed.DialogManager
import unnamed.NumberUtils
import unnamed.SdCardState
import unnamed.TcpClient
import unnamed.ViewUtils.setSafeClickListener

class RemoterSearchFragment :
    BaseRemoteFragment<FragmentRemoteSearchFileBinding>() {

    private val TAG = "RemoterSearchFragment"
    override val loadType get() = LoadType.SEARCH
    override val rootLoadView get() = mBind.rootLoad
    override val layoutLoadView get() = mBind.layoutLoad
    override val emptyView get() = mBind.tvEmptyView
    override val recycleView get() = mBind.recycleView
    override val backTop get() = mBind.btnBackTop
    /**
     * Points at the view model's searchList, so every clear or edit here changes that shared list;
     * the delete handlers refill it in place and never replace it.
     */
    override val list: ArrayList<RemoteFileItem>
        get() = remoteViewModel.searchList
    /**
     * Index of the selected top menu item. The mode callback compares against it so that tapping
     * the current mode again does not rebuild the child menu or restart the search.
     */
    private var currentModePos = 0
    /**
     * Stays null until initChildMenu runs; while it is null, startSearch stops before sending any
     * request.
     */
    var currentSearchType: LocalSearchType? = null
    private val ratioList = ImageRatio.getRatioList()
    /**
     * Part of the search condition key and of the stale-result check. While it is null the key
     * ends in "_null".
     */
    var currentRatio: ImageRatio? = null

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentRemoteSearchFileBinding {
        return FragmentRemoteSearchFileBinding.inflate(inflater)
    }


    /**
     * The mode list has five entries, so positions 0 to 4 select which LocalSearchType list feeds
     * the child menu.
     */
    override fun firstLoadData() {
        val modeTitles = arrayOf(
            PopTitleItem(getString(R.string.Album_All), true),
            PopTitleItem(getString(R.string.Photo), false),
            PopTitleItem(getString(R.string.Video), false),
            PopTitleItem(getString(R.string.Pano), false),
            PopTitleItem(getString(R.string.AI_QuickShots), false)
        )
        val modeTitleList = modeTitles.toList()

        // The callback rebuilds the child menu with isFirst false, which also resets the list and
        // starts a search for the first subtype of the new mode.
        mBind.pullViewMode.setItems(requireActivity(), modeTitleList) { position, _ ->
            if (currentModePos != position) {
                when (position) {
                    0 -> {
                        initChildMenu(LocalSearchType.getAllList())
                    }

                    1 -> {
                        initChildMenu(LocalSearchType.getPhotoList())
                    }

                    2 -> {
                        initChildMenu(LocalSearchType.getVideoList())
                    }

                    3 -> {
                        initChildMenu(LocalSearchType.getPanoList())
                    }

                    4 -> {
                        initChildMenu(LocalSearchType.getAiList())
                    }

                    5 -> {
                        initChildMenu(LocalSearchType.getSdList())
                    }

                    6 -> {
                        initChildMenu(LocalSearchType.getQuickShotList())
                    }
                }
                currentModePos = position
            }
        }
        currentModePos = 0
        // isFirst true only builds the menu and sets currentSearchType; the first actual request
        // comes from requestRemoteSearchData once the gallery observers fire.
        initChildMenu(LocalSearchType.getAllList(), true)
    }


    /**
     * Builds child menu titles with the first entry preselected, then sets currentSearchType to
     * modeTitleList[0] so that the state matches that preselection. The list must be non-empty,
     * because index 0 is read directly. The captured isFirst flag is reused later by the child
     * callback. When the menu was built from firstLoadData, any later child tap still passes
     * isFirst true, so the not-connected toast can appear.
     */
    private fun initChildMenu(modeTitleList: List<LocalSearchType>, isFirst: Boolean = false) {
        val childTitleList = arrayListOf<PopTitleItem>()
        modeTitleList.forEachIndexed { index, localSearchType ->
            val title = getString(localSearchType.nameRes)
            childTitleList.add(PopTitleItem(title, index == 0))
        }

        // The branch depends only on membership. A list containing PHOTO_ALL or VIDEO_ALL hides
        // pullViewRatio, and any other list leaves its visibility as it is.
        if (modeTitleList.contains(LocalSearchType.PHOTO_ALL)) {
            val ratioTitleList = arrayListOf<PopTitleItem>()
            ratioList.forEachIndexed { index, imageRatio ->
                val title = getString(imageRatio.codeName)
                ratioTitleList.add(PopTitleItem(title, index == 0))
            }
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewChild.setItems(
                requireActivity(),
                childTitleList
            ) { position, _ ->
                if (currentSearchType != modeTitleList[position]) {
                    // The equality guard means tapping the already active subtype sends no new
                    // request.
                    currentSearchType = modeTitleList[position]
                    startSearch(true, isFirst)
                }
            }
            mBind.pullViewRatio.visibility = View.GONE
            currentSearchType = modeTitleList[0]
            // Only a mode switch starts a reset search here. The initial build waits for
            // requestRemoteSearchData.
            if (!isFirst) startSearch(true)
        } else if (modeTitleList.contains(LocalSearchType.VIDEO_ALL)) {
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewRatio.visibility = View.GONE
            mBind.pullViewChild.setItems(
                requireActivity(),
                childTitleList
            ) { position, _ ->
                if (currentSearchType != modeTitleList[position]) {
                    currentSearchType = modeTitleList[position]
                    startSearch(true, isFirst)
                }
            }
            currentSearchType = modeTitleList[0]
            if (!isFirst) startSearch(true)
        } else {
            mBind.pullViewChild.visibility = View.VISIBLE
            mBind.pullViewChild.setItems(
                requireActivity(),
                childTitleList
            ) { position, _ ->
                if (currentSearchType != modeTitleList[position]) {
                    currentSearchType = modeTitleList[position]
                    startSearch(true, isFirst)
                }
            }
            currentSearchType = modeTitleList[0]
            if (!isFirst) startSearch(true)
        }

    }


    /**
     * Every gallery state change goes to the same entry point, which decides between clearing the
     * list and loading it.
     */
    override fun firstLoadObserver() {
        galleryViewModel.isEnter.observe(this) {
            requestRemoteSearchData()
        }
        galleryViewModel.sdCardState.observe(this) {
            requestRemoteSearchData()
        }
        galleryViewModel.usbPortStatus.observe(this) {
            requestRemoteSearchData()
        }
        galleryViewModel.isA4GLink.observe(this) {
            requestRemoteSearchData()
        }

        // Batched item updates apply only after data has loaded. They are skipped when the SEARCH
        // entry of a non-null load state is anything but SUCCESS, and they continue when no load
        // state exists yet. Each item is found by position, and date-header items are skipped.
        mainViewModel.remoteUpdateBus.observe(this) {
            if (isLoadData) {
                if (remoteViewModel.loadState.value != null) {
                    if (remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
                }
                if (it != null) {
                    it.forEach {
                        // The position is nullable and is converted with toInt. A negative or null
                        // result means the item is not in this list.
                        val index = MediaFileUtils.getPositionOfRemoteFileList(list, it)
                        if (index != null && index >= 0 && !it.isDateHead) {
                            // The list stores a clone, so later changes to the bus object do not
                            // reach the stored entry. The adapter still receives the bus object
                            // itself.
                            list[index.toInt()] = it.clone()
                            remoteAdapter?.updateItem(index.toInt(), it)
                        }
                    }
                    updateLoadState()
                }
            }
        }
        // Single-item version of the batch update above, with the same load-state and header
        // checks.
        mainViewModel.secondUpdateBus.observe(this) {
            if (isLoadData) {
                if (remoteViewModel.loadState.value != null) {
                    if (remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
                }
                if (it != null) {
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, it)
                    if (index != null && index >= 0 && !it.isDateHead) {
                        list[index.toInt()] = it.clone()
                        remoteAdapter?.updateItem(index.toInt(), it)
                    }
                    updateLoadState()
                }
            }
        }
        // This handler has no isLoadData check. It copies only secondPager onto the existing entry
        // and hands that stored entry to the adapter.
        mainViewModel.remoteSecondUpdateBus.observe(this) {
            if (remoteViewModel.loadState.value != null) {
                if (remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            }
            if (!it.isNullOrEmpty()) {
                it.forEach {
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, it)
                    if (index != null && index >= 0 && !it.isDateHead) {
                        list[index.toInt()].secondPager = it.secondPager
                        remoteAdapter?.updateItem(index.toInt(), list[index.toInt()])
                    }
                }
            }
        }
        // Copies only remoteInfo into the stored entry, but passes the bus item to the adapter.
        mainViewModel.remoteInfoUpdateBus.observe(this) {
            if (remoteViewModel.loadState.value != null) {
                if (remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            }
            if (!it.isNullOrEmpty()) {
                it.forEach {
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, it)
                    if (index != null && index >= 0 && !it.isDateHead) {
                        list[index.toInt()].remoteInfo = it.remoteInfo
                        remoteAdapter?.updateItem(index.toInt(), it)
                    }
                }
            }
        }


        mainViewModel.remoteDeleteBus.observe(this) {
            if (it != null) {
                // Read before the list is rebuilt, so scrollToCurrentPosition can bring the view
                // back near where the user was after items disappear.
                val mutativePosition = rvMutativePosition
                //删除选中 重组文件
                val newFilesList = MediaFileUtils.deleteRemoteFilesFromList(it, list)
                list.clear()
                // clear plus addAll keeps the shared list object. Assigning a new list would break
                // the link to remoteViewModel.searchList.
                list.addAll(newFilesList)
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(mutativePosition)
            }
        }
        // Single-file delete, following the same capture, rebuild and scroll steps as the batch
        // delete.
        mainViewModel.secondDeleteBus.observe(this) {
            if (it != null) {
                val mutativePosition = rvMutativePosition
                //删除选中 重组文件
                val newFilesList = MediaFileUtils.deleteRemoteFileFromList(it, list)
                list.clear()
                list.addAll(newFilesList)
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(mutativePosition)
            }
        }
    }


    override fun initObserver() {
        super.initObserver()
        registerSimpleFlowBus(DownloadProgressBus::class.java) { bus ->
            val info = bus.info
            // Percentage from bytes; for example, 30,000,000 of 120,000,000 gives 25. If the
            // division throws, for instance an integer division with totalBytes zero, progress
            // falls back to 0.
            val progress = try {
                (info.downloadedBytes * 100 / info.totalBytes).toInt()
            } catch (e: Exception) {
                0
            }
            // Progress events arriving after the download has stopped do not change the banner.
            if (mainViewModel.isDownloading())
                mBind.remoteGalleryTip.withDownloading(
                    getString(R.string.Album_Downloading) +
                            NumberUtils.roundTo(info.speed) +
                            "MB/s (${info.currentNum}/${info.totalNum}) $progress%",
                    progress
                )
        }
        mainViewModel.selectIndexList.observe(this) {
            mBind.tvSelectCount.text = "${getString(R.string.Album_Selected)}(${it.size})"
        }

        mainViewModel.onCloseSelectTipsClicked.observe(this) {
            // A value of 1 is written by onCloseLongPressTips below. The manual-close flag is set
            // before the banner is reset so that the reset sees it.
            if (it != null && it == 1) {//主动关闭提示tips
                mBind.remoteGalleryTip.isHandCloseLongPressTips = true
                mBind.remoteGalleryTip.resetDisplayState(list.isEmpty(), mainViewModel.isDownloading(), 6)
            }
        }

        mainViewModel.downloadState.observe(this) {
            when (it) {
                DownloadState.SUCCESS -> //下载完成
                    mBind.remoteGalleryTip.withDownloadComplete()

                DownloadState.BALL_SUCCESS -> //ball文件下载完成
                    mBind.remoteGalleryTip.withBallDownloadComplete()

                // Failure and cancellation both reset the download banner, and only the empty-list
                // flag is passed in.
                DownloadState.FAILED,
                DownloadState.CANCEL -> { //下载异常
                    mBind.remoteGalleryTip.resetDownloadState(list.isEmpty(), 5)
                }

                else -> {}
            }
        }
        //ball下载转合成版bus,下载完成
        mainViewModel.ballSynthesisBus.observe(this) {
            // A ball-to-synthesis result counts as a completed download for the banner.
            if (it != null)
                mBind.remoteGalleryTip.withDownloadComplete()
        }

        galleryViewModel.connectType.observe(this) {
            // The banner is refreshed only when the connection pair reports WIFI and the TCP
            // client is connected, and then only if nothing is downloading.
            if (it.first == ConnectType.WIFI && TcpClient.getInstanceLazy().isConnected()) {
                if (!mainViewModel.isDownloading()) {
                    mBind.remoteGalleryTip.resetDisplayState(list.isEmpty(), mainViewModel.isDownloading(), 6)
                }
            }
        }
        remoteViewModel.loadTypeSize.observe(this) {
            // With items present the display state is reset; with an empty list it is hidden
            // unless the tip reports its no-data state.
            if (it != null) {
                if (list.isNotEmpty()) { //素材不为空
                    mBind.remoteGalleryTip.resetDisplayState(false, mainViewModel.isDownloading(), 7)
                } else {
                    if (!mBind.remoteGalleryTip.isNoDataRealistic())
                        mBind.remoteGalleryTip.goneDisplayState(12)
                }
            }
        }
    }


    override fun initData() {
        super.initData()
        // Runs before observers deliver values; completed download states and ballSynthesisBus are
        // cleared so a finished download does not show its completion banner again.
        mBind.remoteGalleryTip.goneState(10)
        //清除已完成的下载状态
        if (mainViewModel.downloadState.value == DownloadState.SUCCESS ||
            mainViewModel.downloadState.value == DownloadState.BALL_SUCCESS
        ) {
            mainViewModel.downloadState.value = null
        }
        if (mainViewModel.ballSynthesisBus.value != null)
            mainViewModel.ballSynthesisBus.value = null
    }

    override fun initListener() {
        super.initListener()
        //关闭搜索图库
        mBind.btnClose.setSafeClickListener {
            // Closing only flips the view model flag; whatever observes isSearchRemoteShow handles
            // hiding this screen.
            mainViewModel.isSearchRemoteShow.value = false
        }

        // The stop button asks for confirmation first. After cancelDownload completes, the
        // download state becomes CANCEL, which the downloadState observer turns into a banner
        // reset.
        mBind.remoteGalleryTip.onStopDownload = {
            DialogManager.getInstance().showTwoButton(
                requireActivity(),
                getString(R.string.Popup_Cancel_download_title),
                getString(R.string.Popup_tips_current_clip_and_no_finishes_download_clips_cancel_download),
                confirm = {
                    RequestManager.getInstance().cancelDownload {
                        mainViewModel.updateDownload(DownloadState.CANCEL)
                    }
                },
                confirmText = getString(R.string.Button_Confirm),
                cancelText = getString(R.string.Button_Cancel)
            )
        }
        // Routed through the view model so the observer in initObserver sets the manual-close
        // flag.
        mBind.remoteGalleryTip.onCloseLongPressTips = {
            mainViewModel.onCloseSelectTipsClicked.value = 1
        }
        mBind.tvCancel.setOnClickListener {
            //取消多选
            mainViewModel.updateSelectMode(false)
        }
    }

    override fun setSelectMode(isSelect: Boolean) {
        super.setSelectMode(isSelect)
        // In selection mode the close button and menus are hidden and replaced by cancel and the
        // selected count; leaving it restores them and resets the tip.
        if (isSelect) {
            mBind.remoteGalleryTip.goneDisplayState(11)
            mBind.tvCancel.visibility = View.VISIBLE
            mBind.btnClose.visibility = View.GONE
            mBind.pullViewRoot.visibility = View.GONE
            mBind.tvSelectCount.visibility = View.VISIBLE
        } else {
            mBind.remoteGalleryTip.resetDisplayState(list.isEmpty(), mainViewModel.isDownloading(), 6)
            mBind.tvCancel.visibility = View.GONE
            mBind.btnClose.visibility = View.VISIBLE
            mBind.pullViewRoot.visibility = View.VISIBLE
            mBind.tvSelectCount.visibility = View.GONE
        }
    }

    override fun onPullDown() {
        // isReset false keeps the list, lastRemotePath and load state, and with an unchanged
        // condition key the version stays the same, so pages already in flight remain valid.
        startSearch(false)
    }

    /**
     * The checks run in a fixed order. Link mode or an external device clears everything and
     * cancels any download. An isEnter that is not true does nothing. A null SD state yields
     * EMPTY, and a missing or unrecognised card yields NOCARD. Otherwise a search starts only when
     * the list is empty, so repeated triggers do not reload existing results.
     */
    private fun requestRemoteSearchData() {
        if (galleryViewModel.isA4GLinkMode() ||
            galleryViewModel.isExternalDevice()
        ) {
            // Clearing lastRemotePath together with the list keeps paging from resuming from a
            // position in results that were thrown away.
            lastRemotePath = null
            remoteViewModel.updateItemLocal.value = null
            list.clear()
            remoteAdapter?.updateAll(list)
            remoteAdapter?.notifyDataSetChanged()
            loadBackTopButton(false)
            // The state shown is A4GLINK when link mode is on, and EXTERNALDEVICE otherwise.
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = if (galleryViewModel.isA4GLinkMode())
                        GalleryLoadState.A4GLINK
                    else
                        GalleryLoadState.EXTERNALDEVICE,
                    type = loadType
                )
            )
            remoteViewModel.updateLoadTypeSize(loadType, list.size)
            // A transfer from the gallery cannot continue in these modes, so it is cancelled and
            // marked CANCEL.
            if (mainViewModel.isDownloading()) {
                RequestManager.getInstance().cancelDownload {
                    mainViewModel.updateDownload(DownloadState.CANCEL)
                }
            }
            return
        }
        LogUtil.infoWithTag(
            TAG,
            "素材加载状态 类型:$loadType SD卡状态:${galleryViewModel.sdCardState.value} isEnter:${galleryViewModel.isEnter.value} size:${list.size}"
        )
        if (galleryViewModel.isEnter.value != true) {
            return
        }
        galleryViewModel.sdCardState.value?.let { sdCardState ->
            //有可用sd卡且素材为空时加载
            if (sdCardState != SdCardState.NO_CARD &&
                sdCardState != SdCardState.CARD_NOT_RECOGNITION
            ) {
                // isFirst true lets the not-connected toast appear for this automatic load.
                if (list.isEmpty()) startSearch(true, true)
            } else {
                list.clear()
                remoteAdapter?.updateAll(list)
                //无SD卡
                remoteViewModel.updateLoadState(
                    GalleryLoadBean(
                        state = GalleryLoadState.NOCARD,
                        type = loadType
                    )
                )
                remoteViewModel.updateLoadTypeSize(loadType, list.size)
                lastRemotePath = null
                loadBackTopButton(false)
                remoteLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
            }
        } ?: run {
            list.clear()
            remoteAdapter?.updateAll(list)
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = GalleryLoadState.EMPTY,
                    type = loadType
                )
            )
            remoteViewModel.updateLoadTypeSize(loadType, list.size)
            lastRemotePath = null
            loadBackTopButton(false)
            remoteLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
        }
    }

    /**
     * Changes only when the search condition key changes. For example, switching from a photo type
     * to a video type moves it from 1 to 2, and a page still in flight for version 1 then fails
     * isResultValid.
     */
    private var searchRequestVersion = 0L
    private var lastSearchConditionKey: String? = null

    /**
     * The connection, link mode, external device and SD checks come before any reset. Each
     * blocking case except the missing connection clears the list and publishes its own load
     * state, without an adapter refresh.
     */
    private fun startSearch(isReset: Boolean, isFirst: Boolean = false) {
        if (!galleryViewModel.isConnect()) { //飞控未连接提示
            // Without a connection, the list and load state stay as they were, and only a first
            // load shows a toast.
            if (isFirst) showToastResource(R.string.Navigation_Bar_Drone_not_connected)
            return
        }
        if (galleryViewModel.isA4GLinkMode()) {
            list.clear()
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = GalleryLoadState.A4GLINK,
                    type = loadType
                )
            )
            return
        }
        if (galleryViewModel.isExternalDevice()) {
            list.clear()
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = GalleryLoadState.EXTERNALDEVICE,
                    type = loadType
                )
            )
            return
        }
        if (!galleryViewModel.isGallerySDReady()) { //sd卡未准备好
            list.clear()
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = GalleryLoadState.NOCARD,
                    type = loadType
                )
            )
            return
        }
        // A reset empties the list, forgets the paging path, scrolls to the top and publishes
        // LOADING before the request is sent.
        if (isReset) {
            list.clear()
            remoteAdapter?.updateAll(list)

            lastRemotePath = null
            loadBackTopButton(false)
            remoteLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    state = GalleryLoadState.LOADING,
                    type = loadType
                )
            )
        }
        LogUtil.infoWithTag(
            TAG,
            "请求筛选素材接口 loadState:${remoteViewModel.loadState.value}" + " currentSearchType:${currentSearchType}"
        )
        // With no search type the method returns here. After a reset, the LOADING state just
        // published remains in place.
        val searchType = currentSearchType ?: return
        val ratio = currentRatio
        // For example, a type named PHOTO_ALL with no ratio gives the key PHOTO_ALL_null. The same
        // key on a pull-down or a repeated reset keeps the current version.
        val conditionKey = "${searchType.name}_${ratio?.name ?: "null"}"
        if (lastSearchConditionKey != conditionKey) {
            lastSearchConditionKey = conditionKey
            searchRequestVersion++
        }
        val version = searchRequestVersion

        // isResultValid is evaluated against the current fields, so a result is accepted only if
        // the version, search type and ratio are all unchanged since this call.
        loadSearchPage(
            searchType,
            ratio,
            isResultValid = {
                version == searchRequestVersion &&
                        searchType == currentSearchType &&
                        ratio == currentRatio
            },
            finishListener = { isSuccess, newFileSize ->
                if (isSuccess) {
                    // Fewer than 15 new files marks the bottom as reached; 12 gives true and 15
                    // gives false. A failed request also marks it true, which stops further paging
                    // attempts at the bottom.
                    remoteAdapter?.updateBottom(newFileSize < 15)
                } else {
                    remoteAdapter?.updateBottom(true)
                }
                LogUtil.infoWithTag(
                    TAG,
                    "请求筛选素材接口完成 loadState:${remoteViewModel.loadState.value}"
                )
                updateLoadState()
            }
        )
    }

    /**
     * The tip banner is visible with the loading and content views, and hidden with the empty,
     * no-card and link-mode views.
     */
    override fun setLoadViewShow() {
        super.setLoadViewShow()
        mBind.remoteGalleryTip.visibility = View.VISIBLE
    }

    override fun setEmptyViewShow() {
        super.setEmptyViewShow()
        mBind.remoteGalleryTip.visibility = View.GONE
    }

    override fun setContentViewShow() {
        super.setContentViewShow()
        mBind.remoteGalleryTip.visibility = View.VISIBLE
    }

    override fun setNoCardViewShow() {
        super.setNoCardViewShow()
        mBind.remoteGalleryTip.visibility = View.GONE
    }

    override fun setA4GLinkViewShow() {
        super.setA4GLinkViewShow()
        mBind.remoteGalleryTip.visibility = View.GONE
    }

    override fun onDestroy() {
        // The three pull-down views are released before super.onDestroy, while mBind is still in
        // use here.
        mBind.pullViewMode.release()
        mBind.pullViewChild.release()
        mBind.pullViewRatio.release()
        dialogControl.hideTipFlacDialog()
        super.onDestroy()
    }
}
