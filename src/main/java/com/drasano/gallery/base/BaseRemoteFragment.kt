/*
 * Shows a paged grid of files held on a connected remote device. Subclasses supply the views, the
 * load type and the backing list; this base class fills that list one page at a time through
 * RequestManager, then fetches info, thumbnails and second-level pages only for the rows on
 * screen. Scroll-idle, visibility, resume and preview-close events call loadRemoteInfo, which
 * debounces its work by 500 ms on a main-looper Handler. Load states arrive through
 * remoteViewModel.loadState and decide which of the four views is visible, with a 15 second
 * timeout armed while loading. Selection, star, delete and download actions come in as LiveData
 * events from the shared MainIndicatorViewModel, and their results go back out through bus
 * LiveData values and adapter updates.
 */
package com.drasano.gallery.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.ble.BleViewModel
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.bean.BallDetailInfo
import com.torrelin.resource.R
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.JumpRemotePreview
import com.drasano.gallery.bean.LoadDialogBean
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.bean.SynthesisState
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.enums.ConnectType
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.GalleryType
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.adapter.RemoteAdapter
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.remote.utils.MediaRetrieverHelper
import com.drasano.gallery.remote.viewmodel.RemoteViewModel
import com.drasano.gallery.utils.sdcard.SDCardType
import com.drasano.gallery.view.recycleview_helper.DragSelectTouchListener
import com.drasano.gallery.view.recycleview_helper.DragSelectionProcessor
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import unnamed.DeviceManager
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.LocalSearchType
import unnamed.SdCardState
import unnamed.StorageSpace
import unnamed.ViewUtils
import androidx.viewbinding.ViewBinding

/**
 * Subclasses expose their views and the shared list through the abstract members below. This class
 * changes that list in place, so every position passed to the adapter or to MediaFileUtils indexes
 * this same list.
 */
abstract class BaseRemoteFragment<T : ViewBinding> : BaseFragment<T>() {

    companion object {
        private const val TAG = "BaseRemoteFragment"
        /**
         * The cap is enforced both on tap and during drag selection. It matches the limit named in
         * the toast string that both paths show.
         */
        private const val MAX_SELECT_COUNT = 20
    }

    //图库ViewModel
    val galleryViewModel by activityViewModels<GalleryViewModel>()

    val bleViewModel by activityViewModels<BleViewModel>()

    //主页ViewModel
    lateinit var mainViewModel: MainIndicatorViewModel

    //远程相册ViewModel
    lateinit var remoteViewModel: RemoteViewModel

    //远程相册列表Adapter
    var remoteAdapter: RemoteAdapter? = null

    //远程相册列表布局管理器
    var remoteLayoutManager: GridLayoutManager? = null

    /**
     * One main-looper handler serves both debounced runnables. The removeCallbacks calls on it in
     * onPause, onHiddenChanged, onDestroy and the preview observer drop any pending run.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Each runnable is created lazily the first time its loader runs and then reused, so later
     * calls only reschedule the same instance.
     */
    var loadRemoteDetailInfoRunnable: Runnable? = null
    var loadRemoteSecondPagerRunnable: Runnable? = null
    //远程相册列表Item偏移位置
    var rvMutativePosition = 0
    /**
     * Each onScrolled dy is subtracted here, so scrolling 120 px toward later items lowers the
     * value by 120 and scrolling back raises it again.
     */
    var rvMutativeOffset = 0

    //最后一张远程路径
    var lastRemotePath: String? = null

    //是否加载数据
    var isLoadData = false

    /**
     * Created in initData. The download observer and onDestroy both use it, so they depend on
     * initData having run first.
     */
    lateinit var dialogControl: GalleryDialogControl

    //空视图
    abstract val emptyView: TextView

    //远程相册列表根布局
    abstract val rootLoadView: RelativeLayout

    //远程相册列表加载状态视图
    abstract val layoutLoadView: NestedScrollView

    //远程相册列表
    abstract val recycleView: RecyclerView

    //远程相册回到顶部按钮
    abstract val backTop: ImageButton

    //当前图库加载类型
    abstract val loadType: LoadType

    //当前图库状态
    private var currentState: GalleryLoadState? = null

    //远程相册列表数据
    abstract val list: ArrayList<RemoteFileItem>

    /**
     * Lets onResume run firstLoadData and firstLoadObserver a single time. Every later resume only
     * refreshes the info for the visible rows.
     */
    private var isFirstTimeLoad = true

    //加载超时Handler
    private val loadTimeOut = object : Handler(Looper.getMainLooper()) {
        // Message 0x01 is the load timeout, sent 15 s after a LOADING state. When it is delivered
        // it pushes TIMEOUT for this loadType into remoteViewModel, and the loadState observer
        // then picks the content view or the empty view.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0x01 -> remoteViewModel.updateLoadState(
                    GalleryLoadBean(loadType, GalleryLoadState.TIMEOUT)
                )
            }
        }
    }

    /**
     * The dialog controller is scoped to the activity. The adapter built in setRecycleView reads
     * mainViewModel and remoteViewModel, which onAttach has already bound by this point.
     */
    override fun initData() {
        dialogControl = GalleryDialogControl(requireActivity())
        setRecycleView(recycleView)
    }

    /**
     * 初始化列表的Adapter、布局管理器和滚动监听
     * @param recyclerView 远程相册列表
     */
    private fun setRecycleView(recyclerView: RecyclerView) {
        // The adapter is built once per fragment and survives view re-creation. The layout
        // manager, the scroll listener and the touch listener, by contrast, are attached to the
        // given RecyclerView on every call.
        if (remoteAdapter == null) {
            remoteAdapter = RemoteAdapter(
                requireActivity(),
                mainViewModel,
                remoteViewModel,
                object : RemoteAdapter.OnItemClickListener {
                    override fun onItemClicked(pos: Int, item: RemoteFileItem) {
                        // In select mode a tap toggles selection. Items already in the download
                        // queue are ignored, and a tap on a selected item always deselects it,
                        // before the cap and compatibility checks below can get in the way.
                        if (mainViewModel.isSelectModeEnabled()) {
                            if (!item.isExistDownloadQueue()) {
                                if (item.isSelect) {
                                    onItemSelected(pos, !item.isSelect)
                                    return
                                }
                                // Only new selections are counted against the cap. For example,
                                // with 20 files already selected, a tap on a 21st file shows the
                                // toast and changes nothing.
                                if (remoteViewModel.selectList.size >= MAX_SELECT_COUNT) {
                                    FragmentToast.showToastResource(
                                        this@BaseRemoteFragment,
                                        R.string.Toast_You_can_choose_up_to_20_files
                                    )
                                    return
                                }
                                // A tap selects only when all of these hold: no synthesis plan is
                                // pending; a ball item is selected only into an empty selection; a
                                // non-ball item is refused while the selection is a ball task; and
                                // no ball task exists. Because the fourth clause already requires
                                // isExistBallTask to be false, the last clause reduces to this: a
                                // ball item also needs an empty download list.
                                if (mainViewModel.synthesisPlanLiveData.value == null
                                    && (!item.isBall() || remoteViewModel.selectList.isEmpty())
                                    && (item.isBall() || !remoteViewModel.isBallTask())
                                    && !remoteViewModel.isExistBallTask()
                                    && (!item.isBall() || remoteViewModel.isExistBallTask() || RequestManager.getInstance().getDownloadList().isEmpty())
                                ) {
                                    onItemSelected(pos, !item.isSelect)
                                }
                            }
                        } else {
                            // The preview receives the list with date heads removed, and its index
                            // is looked up in that filtered list. For example, in [head, a, b,
                            // head, c], item c opens at index 2. A negative result is clamped to
                            // 0.
                            val remoteFilesWithoutDate = MediaFileUtils.getRemoteFilesWithoutDate(list)
                            if (remoteFilesWithoutDate != null) {
                                val position =
                                    MediaFileUtils.getPositionOfRemoteFileList(remoteFilesWithoutDate, item)
                                if (position != null) {
                                    val remotePosition = position.toInt()
                                    mainViewModel.openRemotePreview.value = JumpRemotePreview(
                                        true,
                                        remoteFilesWithoutDate,
                                        if (remotePosition < 0) 0 else remotePosition
                                    )
                                }
                            }
                        }
                    }

                    // A long press outside select mode turns select mode on and starts a drag
                    // selection anchored at the pressed row.
                    override fun onItemLongClicked(pos: Int, item: RemoteFileItem) {
                        if (!mainViewModel.isSelectModeEnabled()) {
                            if (!mainViewModel.isSelectModeEnabled()) {
                                mainViewModel.updateSelectMode(true)
                            }
                            mDragSelectTouchListener.startDragSelection(pos)
                        }
                    }

                    // Once select mode is on, a plain touch-down is enough to anchor a drag
                    // selection, so the user can drag across rows without another long press.
                    override fun onItemTouchDown(pos: Int) {
                        if (mainViewModel.isSelectModeEnabled()) {
                            mDragSelectTouchListener.startDragSelection(pos)
                        }
                    }
                })
        }
        val adapter = remoteAdapter!!
        // createGridManager receives 5 as its argument. The manager it returns is stored so that
        // the scroll code and the back-to-top button can query and move it.
        remoteLayoutManager = adapter.createGridManager(requireActivity(), 5)
        recyclerView.layoutManager = remoteLayoutManager
        recyclerView.adapter = remoteAdapter
        recyclerView.setHasFixedSize(true)
        // With no item animator, the per-item refreshes from updateItem and updateAll redraw
        // without change animations.
        recyclerView.itemAnimator = null
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Visible-row info is requested only once scrolling stops. Together with the 500
                // ms debounce inside loadRemoteInfo, a fling triggers a single request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadRemoteInfo(1)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkShowBackTopButton()
                //滑到底部时加载下一页
                if (!recyclerView.canScrollVertically(1)) {
                    onPullDown()
                }
                rvMutativeOffset -= dy
                remoteLayoutManager?.let {
                    val firstVisiblePosition = it.findFirstVisibleItemPosition()
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                    // nothing is laid out, so that value and 0 both store 0.
                    rvMutativePosition = if (firstVisiblePosition <= 0) 0 else firstVisiblePosition
                } ?: run {
                    rvMutativePosition = 0
                }
            }
        })
        // The drag-select listener sees every touch on the list and turns drags into
        // updateSelection calls on mDragSelectionProcessor.
        recyclerView.addOnItemTouchListener(mDragSelectTouchListener)
    }

    /**
     * 初始化监听
     */
    override fun initListener() {
        with(ViewUtils) {
            // with(ViewUtils) brings setThrottledClickListener into scope. Each accepted click
            // smoothly scrolls the grid back to position 0.
            backTop.setThrottledClickListener {
                remoteLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
            }
        }
    }

    /**
     * 初始化观察者
     */
    override fun initObserver() {
        //观察下载条目刷新
        registerSimpleFlowBus(DownloadItemBus::class.java) {
            // A finished download copies its local path onto the matching row and clears that
            // row's progress and sub-items. An unfinished one only copies downloadInfo so the
            // adapter can redraw progress. A null position, or a negative one, means the item is
            // not in this fragment's list and is skipped.
            it.item?.let { item ->
                if (item.isDownloaded()) {
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (position != null && position.toInt() >= 0) {
                        val remotePosition = position.toInt()
                        val remoteFileItem = list[remotePosition]
                        // For ball items the top-level localPath wins when it is non-empty.
                        // Otherwise the path is taken from the item's remoteInfo, and only onto a
                        // row that already has remoteInfo.
                        if (item.isBall()) {
                            if (!TextUtils.isEmpty(item.localPath)) {
                                remoteFileItem.localPath = item.localPath
                            } else {
                                if (remoteFileItem.remoteInfo != null) {
                                    remoteFileItem.remoteInfo?.localPath =
                                        item.remoteInfo?.localPath
                                }
                            }
                        } else {
                            remoteFileItem.localPath = item.localPath
                        }
                        remoteFileItem.downloadInfo = ItemDownloadBean()
                        remoteFileItem.downloadSubItemList.clear()
                        remoteAdapter?.updateItem(remotePosition, remoteFileItem)
                        // Only plain top-level items are pushed to updateItemToLocal here.
                        // Second-level children go through the DownloadSubItemBus observer below
                        // instead.
                        if (!item.isBall() && !item.isSecondaryItem()) {
                            remoteViewModel.updateItemToLocal(item)
                        }
                    }
                } else {
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (position != null && position.toInt() >= 0) {
                        list[position.toInt()].downloadInfo = item.downloadInfo
                        remoteAdapter?.updateItem(position.toInt(), list[position.toInt()])
                    }
                }
            }
        }
        // Second-level items that finish downloading are forwarded to updateItemToLocal without
        // touching the grid rows.
        registerSimpleFlowBus(DownloadSubItemBus::class.java) {
            it.item?.let { item ->
                if (item.isDownloaded()) {
                    remoteViewModel.updateItemToLocal(item)
                }
            }
        }

        //连接状态监听
        galleryViewModel.connectType.observe(this) {
            // Reacts only when the two values of the pair differ and both are WIFI, USB or NONE. A
            // pair of equal values, or one that involves any other ConnectType, leaves the list
            // alone.
            if ((it.first == ConnectType.WIFI && it.second == ConnectType.USB)
                || (it.first == ConnectType.WIFI && it.second == ConnectType.NONE)
                || (it.first == ConnectType.USB && it.second == ConnectType.WIFI)
                || (it.first == ConnectType.USB && it.second == ConnectType.NONE)
                || (it.first == ConnectType.NONE && it.second == ConnectType.WIFI)
                || (it.first == ConnectType.NONE && it.second == ConnectType.USB)
            ) {
                // After a transport change the paging cursor is cleared so that the next page
                // request starts from the beginning. checkGalleryLoadState then picks the state
                // for the new link.
                lastRemotePath = null
                remoteViewModel.updateItemLocal.value = null
                checkGalleryLoadState()
            }
        }
        mainViewModel.downloadState.observe(this) {
            // Cancel and failure wipe the per-row download state of every item. Every emission,
            // whatever its value, ends with a full adapter refresh.
            if (it == DownloadState.CANCEL || it == DownloadState.FAILED) {
                for (item in list) {
                    item.downloadInfo = ItemDownloadBean()
                }
            }
            remoteAdapter?.updateAll(list)
        }

        //监听SDCard状态变化
        mainViewModel.sdCardStatusLiveData.observe(this) {
            when (it) {
                // Mounting or removing the card can make local copies appear or vanish, so these
                // three states re-derive every row's local paths.
                SDCardType.MOUNTED, SDCardType.REMOVED, SDCardType.UNMOUNTED -> checkFileItemInfo()
                else -> {
                    //ignore
                }
            }
        }
        //选择模式监听
        mainViewModel.isSelectMode.observe(this) {
            // The subclass hook, the adapter flag and the back-to-top button are updated first.
            // The back-to-top button always hides while select mode is on.
            setSelectMode(it)
            remoteAdapter?.isSelectMode = it
            checkShowBackTopButton()
            if (!it) {
                // Search lists clear their flags in place and refresh the adapter directly. Other
                // lists go through resetItemSelected, which posts to remoteUpdateBus instead.
                if (loadType == LoadType.SEARCH) {
                    list.forEachIndexed { index, _ ->
                        list[index].isSelect = false
                    }
                    remoteViewModel.clearSelect()
                    mainViewModel.clearSelectIndexList()
                    remoteAdapter?.updateAll(list)
                } else {
                    resetItemSelected()
                }
            } else {
                // On entering select mode, the star action is recomputed from the current
                // selection and the whole list is broadcast so that other views can show selection
                // boxes.
                updateStarMode()
                mainViewModel.remoteUpdateBus.value = list
            }
        }
        //监听加载状态
        remoteViewModel.loadState.observe(this) { lst ->
            if (lst != null && lst[loadType] != null) {
                // Only a change of this loadType's state is acted on, so repeated emissions of the
                // same state do not reset the views or the timeout.
                if (currentState != lst[loadType]) {
                    LogUtil.infoWithTag (TAG, "素材加载状态 类型:${loadType} 状态:${lst[loadType].toString()} 上一个状态:${currentState.toString()}")
                    // Any state change cancels a pending timeout. Only a new LOADING state sends
                    // it again, 15 seconds later.
                    loadTimeOut.removeMessages(0x01)
                    when (lst[loadType]) {
                        GalleryLoadState.NOCARD -> setNoCardViewShow()
                        GalleryLoadState.LOADING -> {
                            setLoadViewShow()
                            loadTimeOut.sendEmptyMessageDelayed(0x01, 15 * 1000)
                        }

                        GalleryLoadState.SUCCESS -> setContentViewShow()
                        // If a timeout arrives after some pages are already in the list, those
                        // pages are still shown. The empty view appears only when nothing has
                        // loaded.
                        GalleryLoadState.TIMEOUT -> {
                            if (list.isNotEmpty()) {
                                setContentViewShow()
                            } else {
                                setEmptyViewShow()
                            }
                        }

                        GalleryLoadState.IDEL -> setIdelViewShow()
                        GalleryLoadState.A4GLINK -> setA4GLinkViewShow()
                        GalleryLoadState.EXTERNALDEVICE -> setExternalDeviceViewShow()
                        else -> setEmptyViewShow()
                    }
                    currentState = lst[loadType]
                }
            }
        }
        //切换到远程相册时加载素材信息
        mainViewModel.galleryType.observe(this) {
            // Switching to the remote gallery requests info for whatever rows are currently
            // visible.
            if (it == GalleryType.REMOTE) {
                loadRemoteInfo(6)
            }
        }
        mainViewModel.openRemotePreview.observe(this) { jp ->
            //加载远程文件详细信息
            LogUtil.infoWithTag(TAG, "远程图库详情是否显示:${jp.isOpen} pos:${jp.remotePosition} size:${jp.remoteFiles.size}")
            // Closing the preview resumes loading visible info. Opening it cancels thumbnail and
            // info loads and drops the pending runnable, so the grid does not compete with the
            // preview for requests.
            if (!jp.isOpen) {
                loadRemoteInfo(7)
            } else {
                RequestManager.getInstance().cancelLoadThumbnail()
                RequestManager.getInstance().cancelLoadRemoteInfo()
                loadRemoteDetailInfoRunnable?.let {
                    handler.removeCallbacks(it)
                }
            }
        }
        //收藏事件监听
        mainViewModel.onCollectClicked.observe(this) {
            // Every remote fragment observes the same event. Only the fragment whose loadType and
            // gallery type match the event handles it.
            if (it == null || it.galleryType != GalleryType.REMOTE || it.loadType != loadType) {
                return@observe
            }
            val selectFiles = remoteViewModel.getSelectFiles()?.takeIf { files -> files.isNotEmpty() }
            if (selectFiles != null) {
                // isStarState is the star value to apply. It comes from updateStarMode, so it is
                // false only when every selected file is already starred, and a null value falls
                // back to starring.
                val isStarState = mainViewModel.isStarMode.value ?: true
                galleryViewModel.isShowLoadDialog.value = LoadDialogBean(true)
                // While the request runs the load dialog is shown. On a non-null result the new
                // star value is applied to the selected items, broadcast, and select mode is left.
                RequestManager.getInstance().collect(selectFiles, isStarState) { files ->
                    galleryViewModel.isShowLoadDialog.value = LoadDialogBean(false)
                    if (files != null) {
                        // A null result hides the load dialog and leaves the stars and select mode
                        // as they were.
                        selectFiles.forEach { item ->
                            item.isStar = isStarState
                        }
                        mainViewModel.remoteUpdateBus.value = selectFiles
                        mainViewModel.updateSelectMode(false)
                    }
                }
            }
        }
        //删除事件监听
        mainViewModel.onDeleteClicked.observe(this) {
            // The same loadType and gallery type filter as for collect applies, so only the
            // matching fragment deletes.
            if (it == null || it.galleryType != GalleryType.REMOTE || it.loadType != loadType) {
                return@observe
            }
            val selectFiles = remoteViewModel.getSelectFiles()?.takeIf { files -> files.isNotEmpty() }
            if (selectFiles != null) {
                // The title is filled with the number of selected files. Nothing is sent until the
                // confirm button runs the lambda below.
                DialogManager.getInstance().showTwoButton(
                    requireActivity(),
                    String.format(
                        getString(R.string.Popup_Delete_selected_material_title),
                        selectFiles.size.toString()
                    ),
                    getString(R.string.Popup_Delete_selected_material_tip),
                    {
                        galleryViewModel.isShowLoadDialog.value = LoadDialogBean(true)
                        RequestManager.getInstance().delete(
                            loadType,
                            GalleryType.REMOTE,
                            selectFiles
                        ) { result ->
                            galleryViewModel.isShowLoadDialog.value = LoadDialogBean(false)
                            // On success, the deleted items go out on remoteDeleteBus so that
                            // observers can remove them. A failure only shows a toast, and the
                            // selection stays.
                            if (result.isSuccess()) {
                                //更新数据
                                mainViewModel.remoteDeleteBus.value = selectFiles
                                FragmentToast.showToastResource(
                                    this,
                                    R.string.Toast_Operation_successful
                                )
                            } else {
                                FragmentToast.showToastResource(
                                    this,
                                    R.string.DeleteTheVideos_Delete_failed
                                )
                            }
                        }
                    }, getString(R.string.Button_Confirm), getString(R.string.Button_Cancel)
                )
            }
        }
        //下载事件监听
        mainViewModel.onDownloadClicked.observe(this) {
            // A null event closes both start dialogs and does nothing else.
            if (it == null) {
                dialogControl.hideStartFlacDialog()
                dialogControl.hideStartFlacFailDialog()
                return@observe
            }
            if (it.galleryType != GalleryType.REMOTE || it.loadType != loadType) {
                return@observe
            }
            // While a download is already running, new files are appended to the queue with
            // addDownloadFiles instead of starting one with download.
            if (mainViewModel.isDownloading()) {
                val downloadList = RequestManager.getInstance().getDownloadList()
                // Files that are already in the download queue are left out of the selection that
                // gets appended.
                val selectFiles = remoteViewModel.getSelectFilesWithoutDownload(downloadList)
                if (selectFiles != null) {
                    if (FeatureFlags.isFlacEnabled() && mainViewModel.isExistBall(selectFiles)) {
                        dialogControl.showBallNotDownloadDialog()
                        return@observe
                    }

                    // A damaged ball item in the selection blocks the whole download with a toast.
                    if (mainViewModel.isDamageBall(selectFiles)) {
                        FragmentToast.showToastResource(
                            this,
                            R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
                        )
                        return@observe
                    }

                    // The free space must cover the queued files plus the new selection. For
                    // example, with 2000 free, 1500 queued and 600 selected, 2100 exceeds 2000 and
                    // the storage dialog is shown. The StorageSpace value is multiplied by 1024 *
                    // 1024 before the comparison.
                    val availableSize =
                        if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize() else StorageSpace.getAvailableSize() * 1024 * 1024
                    if (availableSize < MediaFileUtils.getTotalLen(downloadList) + MediaFileUtils.getTotalLen(
                            selectFiles
                        )
                    ) {
                        LogUtil.errorWithCaller("BaseRemoteFragment onDownloadClicked AvailableStorage $availableSize selectSize ${MediaFileUtils.getTotalLen(selectFiles)}")
                        dialogControl.showNotEnoughStorageDialog()
                        return@observe
                    }

                    // On a non-Wi-Fi link the size check also takes in the bytes already
                    // downloaded and the queued files. When it reports over 500M, only the tip
                    // dialog is shown.
                    if (!galleryViewModel.isWifiConnect() && MediaFileUtils.isOver500M(
                            mainViewModel.downloadProgress.downloadedBytes,
                            downloadList,
                            selectFiles
                        )
                    ) {
                        dialogControl.showTipFlacDialog()
                        return@observe
                    }
                    // Devices that support loading library material first fetch the second-level
                    // pages of any grouped items through downloadSubMaterial. Other devices append
                    // the selection straight away.
                    val deviceInfo = DeviceManager.getCurrentDevice()
                    if (deviceInfo != null && deviceInfo.loadLibraryMaterialSupported) {
                        //下载二级条目
                        var secondaryItemList =
                            mainViewModel.getSecondaryItemList(selectFiles)
                        if (secondaryItemList.isNotEmpty()) {
                            downloadSubMaterial(selectFiles, secondaryItemList, true)
                        } else {
                            mainViewModel.addDownloadFiles(selectFiles)
                            selectFiles.forEach { item ->
                                item.downloadInfo =
                                    ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                            }
                            mainViewModel.remoteUpdateBus.value = selectFiles
                        }
                    } else {
                        mainViewModel.addDownloadFiles(selectFiles)
                        selectFiles.forEach { item ->
                            item.downloadInfo =
                                ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                        }
                        mainViewModel.remoteUpdateBus.value = selectFiles
                    }
                }
                // In this branch select mode is left even when no new files were selected. The
                // early returns above keep it on.
                mainViewModel.updateSelectMode(false)
            } else {
                // With no download running, the selection is checked against its own size alone
                // and then started with download.
                val selectFiles = remoteViewModel.getSelectFilesWithoutDownload()
                if (selectFiles != null) {
                    if (FeatureFlags.isFlacEnabled() && mainViewModel.isExistBall(selectFiles)) {
                        dialogControl.showBallNotDownloadDialog()
                        return@observe
                    }

                    if (mainViewModel.isDamageBall(selectFiles)) {
                        FragmentToast.showToastResource(
                            this,
                            R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
                        )
                        return@observe
                    }

                    val availableSize =
                        if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize() else StorageSpace.getAvailableSize() * 1024 * 1024
                    if (availableSize < MediaFileUtils.getTotalLen(selectFiles)) {
                        LogUtil.errorWithCaller("BaseRemoteFragment onDownloadClicked AvailableStorage $availableSize selectSize ${MediaFileUtils.getTotalLen(selectFiles)}")
                        dialogControl.showNotEnoughStorageDialog()
                        return@observe
                    }

                    //不是wifi连接且选择的文件大于500M，提示用户
                    if (!galleryViewModel.isWifiConnect() && MediaFileUtils.isOver500M(
                            selectFiles
                        )
                    ) {
                        // With the feature flag on, an oversized selection on a non-Wi-Fi link
                        // only gets the tip dialog. Otherwise the start dialog lets the user
                        // confirm, and confirming reads the selection again before downloading.
                        if (FeatureFlags.isFlacEnabled()) {
                            dialogControl.showTipFlacDialog()
                        } else {
                            dialogControl.showStartFlacDialog(
                                {
                                    remoteViewModel.getSelectFilesWithoutDownload()?.let { files ->
                                        mainViewModel.download(files)
                                        files.forEach { item ->
                                            item.downloadInfo =
                                                ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                        }
                                        mainViewModel.remoteUpdateBus.value = files
                                    }
                                    mainViewModel.updateSelectMode(false)
                                }, {
                                    mainViewModel.updateSelectMode(false)
                                })
                        }
                    } else {
                        // Ball files need a preview level. isAtom3 devices ask for it in a dialog;
                        // others use STANDARD. Either way the level is stored in curPreviewLevel
                        // before download runs.
                        if (mainViewModel.isExistBall(selectFiles)) {
                            //3代设置预览清晰度 3代以上设置默认清晰度
                            if (galleryViewModel.isAtom3()) {
                                dialogControl.showBallLevelSetDialog { previewLevel ->
                                    mainViewModel.curPreviewLevel = previewLevel
                                    mainViewModel.download(selectFiles, previewLevel)
                                    selectFiles.forEach { item ->
                                        item.downloadInfo =
                                            ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                    }
                                    mainViewModel.remoteUpdateBus.value = selectFiles
                                    mainViewModel.updateSelectMode(false)
                                }
                            } else {
                                //设置默认清晰度：高清
                                mainViewModel.curPreviewLevel = PreviewLevel.STANDARD
                                mainViewModel.download(selectFiles)
                                selectFiles.forEach { item ->
                                    item.downloadInfo =
                                        ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                }
                                mainViewModel.remoteUpdateBus.value = selectFiles
                                mainViewModel.updateSelectMode(false)
                            }
                        } else {
                            // Non-ball selections follow the same second-level rule as the append
                            // branch, but they start a new download instead of appending.
                            val deviceInfo = DeviceManager.getCurrentDevice()
                            if (deviceInfo != null && deviceInfo.loadLibraryMaterialSupported) {
                                //下载二级条目
                                var secondaryItemList =
                                    mainViewModel.getSecondaryItemList(selectFiles)
                                if (secondaryItemList.isNotEmpty()) {
                                    downloadSubMaterial(selectFiles, secondaryItemList, false)
                                } else {
                                    mainViewModel.download(selectFiles)
                                    selectFiles.forEach { item ->
                                        item.downloadInfo =
                                            ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                    }
                                    mainViewModel.remoteUpdateBus.value = selectFiles
                                }
                            } else {
                                mainViewModel.download(selectFiles)
                                selectFiles.forEach { item ->
                                    item.downloadInfo =
                                        ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                }
                                mainViewModel.remoteUpdateBus.value = selectFiles
                            }
                            mainViewModel.updateSelectMode(false)
                        }
                    }
                }
            }
        }
        //监听远程相册刷新
        mainViewModel.isSearchRemoteShow.observe(this) {
            // A false value from isSearchRemoteShow redraws the whole list through
            // FragmentToast.launch bound to this fragment.
            if (it != null && !it) {
                FragmentToast.launch(this) {
                    remoteAdapter?.updateAll(list)
                }
            }
        }
        // A null plan clears the adapter's isSynthesisPlan flag. Any non-null plan sets it once
        // the matching row has been updated.
        mainViewModel.synthesisPlanLiveData.observe(this) { remoteFileItem ->
            if (remoteFileItem == null) {
                remoteAdapter?.isSynthesisPlan = false
                return@observe
            }
            // A finished ball synthesis makes the row local: it takes the path and the plan, its
            // download state is reset, the row is redrawn with coverItem, and the item is passed
            // to updateItemToLocal.
            if (remoteFileItem.isBallSynthesis()) {
                val updatePosition = MediaFileUtils.getPositionOfRemoteFileList(list, remoteFileItem)
                if (updatePosition != null && updatePosition.toInt() >= 0) {
                    val item = list[updatePosition.toInt()]
                    item.localPath = remoteFileItem.localPath
                    item.downloadInfo = ItemDownloadBean()
                    item.synthesisPlan = remoteFileItem.synthesisPlan
                    remoteAdapter?.coverItem(updatePosition.toInt(), item)
                    remoteViewModel.updateItemToLocal(item)
                }
            } else {
                // For other items only the plan is copied onto the row and its download state
                // cleared.
                val position = MediaFileUtils.getPositionOfRemoteFileList(list, remoteFileItem)
                if (position != null && position.toInt() >= 0) {
                    list[position.toInt()].downloadInfo = ItemDownloadBean()
                    list[position.toInt()].synthesisPlan = remoteFileItem.synthesisPlan
                    remoteAdapter?.updateItem(position.toInt(), list[position.toInt()])
                }
            }
            remoteAdapter?.isSynthesisPlan = true
        }
        // After authorization, every ball-synthesis row rebuilds ballDetail from the metadata of
        // its local file. localPath!! throws if such a row has no local path.
        mainViewModel.isAuthorization.observe(this) {
            if (it == true) {
                list.forEach { item ->
                    if (item.isBallSynthesis()) {
                        item.ballDetail = BallDetailInfo()
                        MediaRetrieverHelper.retrieverPhotoInfoMetadata(
                            item.ballDetail,
                            item.localPath!!
                        )
                    }
                }
                remoteAdapter?.updateAll(list)
            }
        }
        // FAIL and TIMEOUT differ only in the toast. Both strip the row's local path, download
        // state and plan, so the row shows as remote again.
        mainViewModel.synthesisFailBus.observe(this) { bus ->
            bus?.let {
                when (bus.state) {
                    SynthesisState.FAIL -> {
                        FragmentToast.showToastResource(this@BaseRemoteFragment, R.string.Toast_Pano_photo_stitching_failed)
                        //失败更新列表
                        val position = MediaFileUtils.getPositionOfRemoteFileList(list, bus.ballItem)
                        if (position != null && position.toInt() >= 0) {
                            val remotePosition = position.toInt()
                            val remoteFileItem = list[remotePosition]
                            remoteFileItem.localPath = null
                            remoteFileItem.downloadInfo = ItemDownloadBean()
                            remoteFileItem.synthesisPlan = null
                            remoteAdapter?.updateItem(remotePosition, remoteFileItem)
                        }
                    }

                    SynthesisState.TIMEOUT -> {
                        FragmentToast.showToastResource(this@BaseRemoteFragment, R.string.TIPS_Stitching_failed_Please_try_again_with_a_different_device_or_recapture_the_content)
                        val position = MediaFileUtils.getPositionOfRemoteFileList(list, bus.ballItem)
                        if (position != null && position.toInt() >= 0) {
                            val remotePosition = position.toInt()
                            val remoteFileItem = list[remotePosition]
                            remoteFileItem.localPath = null
                            remoteFileItem.downloadInfo = ItemDownloadBean()
                            remoteFileItem.synthesisPlan = null
                            remoteAdapter?.updateItem(remotePosition, remoteFileItem)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Loads the second-level page and info of each grouped item, then queues the whole selection.
     * isAppend picks addDownloadFiles, used while a download runs, or download, which starts one.
     */
    private fun downloadSubMaterial(
        selectFiles: ArrayList<RemoteFileItem>,
        secondaryItemList: ArrayList<RemoteFileItem>?,
        isAppend: Boolean
    ) {
        showLoadingDialog()
        RequestManager.getInstance()
            .loadSubListAndInfo(secondaryItemList ?: arrayListOf()
                , object : OnInfoLoadListener {
                    override fun onStart() {

                    }

                    // Each loaded second page is copied by remotePath both onto the grid row and
                    // onto the matching selected item, because those may be different objects.
                    override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                        val updatePosition =
                            list.find { remoteItem.remotePath == it.remotePath }
                        updatePosition?.secondPager = remoteItem.secondPager
                        val updateSelectPosition =
                            selectFiles.find { remoteItem.remotePath == it.remotePath }
                        updateSelectPosition?.secondPager = remoteItem.secondPager
                    }

                    // Failure queues exactly as success does, so grouped items download with
                    // whatever second-level entries have loaded so far.
                    override fun onLoadFailed() {
                        dismissLoadingDialog()
                        selectFiles.forEach { item ->
                            item.downloadInfo =
                                ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                            // The downloadSubItemList of a grouped item is rebuilt from its second
                            // page, so every child is queued in the waiting state.
                            if (item.isSecondaryItem()) {
                                item.secondPager.searchList.forEach {
                                    it.downloadInfo =
                                        ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                }
                                item.downloadSubItemList.clear()
                                item.addDownloadSubItemList(item.secondPager.searchList)
                            }
                        }
                        if (isAppend) {
                            mainViewModel.addDownloadFiles(selectFiles)
                        } else {
                            mainViewModel.download(selectFiles)
                        }
                        mainViewModel.remoteUpdateBus.value = selectFiles
                    }

                    override fun onLoadFinished() {
                        dismissLoadingDialog()
                        selectFiles.forEach { item ->
                            item.downloadInfo =
                                ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                            if (item.isSecondaryItem()) {
                                item.secondPager.searchList.forEach {
                                    it.downloadInfo =
                                        ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                }
                                item.downloadSubItemList.clear()
                                item.addDownloadSubItemList(item.secondPager.searchList)
                            }
                        }
                        if (isAppend) {
                            mainViewModel.addDownloadFiles(selectFiles)
                        } else {
                            mainViewModel.download(selectFiles)
                        }
                        mainViewModel.remoteUpdateBus.value = selectFiles
                    }
                })
    }

    /**
     * 选择模式变化
     * @param isSelect 选择状态
     */
    open fun setSelectMode(isSelect: Boolean) {

    }

    /**
     * 重置选择状态
     */
    private fun resetItemSelected() {
        // The selection is cleared in both view models before the flags in the list. The list is
        // broadcast only when it has rows.
        remoteViewModel.clearSelect()
        mainViewModel.clearSelectIndexList()
        if (list.isNotEmpty()) {
            list.forEachIndexed { _, remoteFileItem ->
                remoteFileItem.isSelect = false
            }
            mainViewModel.remoteUpdateBus.value = list
        }
    }

    /**
     * 更新收藏状态
     */
    private fun updateStarMode() {
        // Decides the action the star button offers. An empty selection gives true. For example,
        // with three selected files of which two are starred, multiStar becomes false and
        // isStarMode true; with all three starred, isStarMode is false.
        val selectList = remoteViewModel.selectList
        if (selectList.isEmpty()) {
            mainViewModel.isStarMode.value = true
        } else {
            var multiStar = true
            selectList.forEach { item ->
                if (!item.isStar) {
                    multiStar = false
                }
            }
            mainViewModel.isStarMode.value = !multiStar
        }
    }

    /**
     * 重新检查条目的本地文件信息
     */
    private fun checkFileItemInfo() {
        // Drops every cached local, thumbnail and preview path, then lets each item check again
        // for its downloaded file and its video or photo info, before one broadcast of the whole
        // list.
        list.forEach { item ->
            item.localPath = null
            item.checkDownloaded()
            item.thumbnailPath = null
            item.previewPath = null
            if (item.isVideo()) {
                item.checkVideoInfo()
            } else {
                item.checkPhotoInfo()
            }
        }
        mainViewModel.remoteUpdateBus.value = list
    }

    /**
     * 根据连接状态刷新图库加载状态
     */
    fun checkGalleryLoadState() {
        // When connected in normal mode, the state changes only if the SD card is not ready, which
        // gives NOCARD. A 4G link or external device gives its own state, and no connection gives
        // EMPTY.
        if (galleryViewModel.isConnect()) {
            if (!galleryViewModel.isA4GLinkMode() && !galleryViewModel.isExternalDevice()) {
                if (!galleryViewModel.isSDReady()) {
                    remoteViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.NOCARD))
                }
                return
            }
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    loadType,
                    if (galleryViewModel.isA4GLinkMode()) GalleryLoadState.A4GLINK else GalleryLoadState.EXTERNALDEVICE
                )
            )
            return
        }
        remoteViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.EMPTY))
    }

    /**
     * 首次加载远程相册数据设置
     */
    abstract fun firstLoadData()

    /**
     * 首次加载远程相册数据观察者设置
     */
    abstract fun firstLoadObserver()

    /**
     * 请求远程相册数据
     */
    fun requestRemoteData() {
        LogUtil.infoWithTag(TAG, "素材加载状态 类型:${loadType} isEnter:${galleryViewModel.isEnter.value.toString()} SD卡状态:${galleryViewModel.sdCardState.value.toString()} size:${list.size} lastRemotePath:${lastRemotePath}")
        // Nothing happens unless isEnter is true. A null card state falls through to the clearing
        // block at the end, which posts EMPTY.
        if (galleryViewModel.isEnter.value == true) {
            val sdCardState = galleryViewModel.sdCardState.value
            if (sdCardState != null) {
                if (sdCardState != SdCardState.NO_CARD && sdCardState != SdCardState.CARD_NOT_RECOGNITION) {
                    // LOADING, and with it the 15 s timeout, is posted only for the first page.
                    // Later pages load while the existing rows stay visible.
                    if (list.isEmpty()) {
                        remoteViewModel.updateLoadState(
                            GalleryLoadBean(
                                loadType,
                                GalleryLoadState.LOADING
                            )
                        )
                    }
                    loadMorePage { success, size ->
                        if (success) {
                            // updateBottom receives true when the request failed or when it
                            // returned fewer than 15 items.
                            remoteAdapter?.updateBottom(size < 15)
                        } else {
                            remoteAdapter?.updateBottom(true)
                        }
                        updateLoadState()
                    }
                    return
                }
                // With no card, or a card that is not recognised, the list and cursor are cleared,
                // NOCARD is posted, the size is reported as 0 and the grid returns to the top.
                list.clear()
                remoteAdapter?.updateAll(list)
                remoteViewModel.updateLoadState(
                    GalleryLoadBean(
                        loadType,
                        GalleryLoadState.NOCARD
                    )
                )
                remoteViewModel.updateLoadTypeSize(loadType, list.size)
                lastRemotePath = null
                loadBackTopButton(false)
                val layoutManager = remoteLayoutManager
                if (layoutManager != null) {
                    layoutManager.smoothScrollToPosition(recycleView, null, 0)
                    return
                }
            }
            list.clear()
            remoteAdapter?.updateAll(list)
            remoteViewModel.updateLoadState(
                GalleryLoadBean(
                    loadType,
                    GalleryLoadState.EMPTY
                )
            )
            remoteViewModel.updateLoadTypeSize(loadType, list.size)
            lastRemotePath = null
            loadBackTopButton(false)
            remoteLayoutManager?.smoothScrollToPosition(recycleView, null, 0)
        }
    }

    /**
     * 重置内容显示
     */
    fun resetContentShow() {
        // In normal mode this simply runs requestRemoteData again. On a 4G link or an external
        // device the list is emptied, the matching state is shown, and any running download is
        // cancelled.
        if (!galleryViewModel.isA4GLinkMode() && !galleryViewModel.isExternalDevice()) {
            requestRemoteData()
            return
        }
        lastRemotePath = null
        remoteViewModel.updateItemLocal.value = null
        list.clear()
        remoteAdapter?.updateAll(list)
        remoteAdapter?.notifyDataSetChanged()
        loadBackTopButton(false)
        remoteViewModel.updateLoadState(
            GalleryLoadBean(
                loadType,
                if (galleryViewModel.isA4GLinkMode()) GalleryLoadState.A4GLINK else GalleryLoadState.EXTERNALDEVICE
            )
        )
        remoteViewModel.updateLoadTypeSize(loadType, list.size)
        // Any running download is cancelled, and once the cancel completes the download state is
        // reported as CANCEL.
        if (mainViewModel.isDownloading()) {
            RequestManager.getInstance().cancelDownload {
                mainViewModel.updateDownload(DownloadState.CANCEL)
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space.
     */
    open fun loadBackTopButton(isShow: Boolean) {
        backTop.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Subclasses may override this. The default loads the next page with the same footer and state
     * handling as requestRemoteData.
     */
    open fun onPullDown() {
        loadMorePage { success, size ->
            if (success) {
                remoteAdapter?.updateBottom(size < 15)
            } else {
                remoteAdapter?.updateBottom(true)
            }
            updateLoadState()
        }
    }

    /**
     * 加载下一页远程相册列表
     * @param finishListener 加载完成回调
     */
    private fun loadMorePage(finishListener: ((Boolean, Int) -> Unit)) {
        // Each page request passes lastRemotePath as its cursor. A null cursor asks for the first
        // page.
        RequestManager.getInstance()
            .loadMorePage(loadType, lastRemotePath) { pageList ->
                FragmentToast.launch(this) {
                    // The page joins the list with its date heads, then the visible rows' info and
                    // thumbnails load; lastRemotePath becomes the next page's cursor.
                    loadMorePageResult(this@BaseRemoteFragment, pageList, finishListener)
                }
            }
    }

    /**
     * 加载远程二级条目列表信息
     * @param list 远程相册列表数据
     */
    fun loadRemoteSecondPager(list: ArrayList<RemoteFileItem>) {
        LogUtil.infoWithTag(
            TAG,
            "图库素材信息 remoteLoadType:${mainViewModel.remoteLoadType.value} getLoadType:${loadType}"
        )
        // The runnable is built on the first call and keeps that call's list. Later calls only
        // reschedule it, so they read whatever that list holds when the runnable runs.
        if (loadRemoteSecondPagerRunnable == null) {
            loadRemoteSecondPagerRunnable = Runnable {
                LogUtil.infoWithTag(
                    TAG,
                    "加载远程素材信息 type:${loadType} size:${list.size} lastIndex:${list.lastIndex}"
                )
                if (list.isEmpty()) {
                    return@Runnable
                }
                val secondaryItemList = arrayListOf<RemoteFileItem>()
                list.forEach { item ->
                    if (!item.isDateHead && LocalSearchType.hasSecondPager(item.fileType)) {
                        val searchTotal = item.secondPager.searchTotal
                        val searchListSize = item.secondPager.searchList.size
                        // For example, searchTotal 12 with 12 entries loaded is skipped. Eight of
                        // 12 loaded, or an unknown total, is requested, provided lastRemotePath
                        // differs from remotePath.
                        if ((searchTotal == null || searchTotal.toInt() != searchListSize) && item.secondPager.lastRemotePath != item.remotePath) {
                            secondaryItemList.add(item)
                        }
                    }
                }
                if (secondaryItemList.isEmpty()) {
                    return@Runnable
                }
                // The filtered list is passed with the range 0 to its size. Each loaded item goes
                // to onItemSecondPagerLoaded.
                RequestManager.getInstance()
                    .loadMoreSecondPager(
                        secondaryItemList,
                        0,
                        secondaryItemList.size,
                        object : OnInfoLoadListener {
                            override fun onStart() {
                            }

                            override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                                onItemSecondPagerLoaded(position, remoteItem)
                            }

                            override fun onLoadFailed() {
                            }

                            override fun onLoadFinished() {
                            }
                        }
                    )
            }
        }
        // Rescheduling first removes the pending run, so calls less than 500 ms apart merge into
        // one load.
        loadRemoteSecondPagerRunnable?.let {
            handler.removeCallbacks(it)
            handler.postDelayed(it, 500)
        }
    }

    /**
     * 加载当前可见范围内的远程文件信息
     * @param flag 触发来源标记
     */
    fun loadRemoteInfo(flag: Int) {
        // Without a connection or a usable SD card, the call only logs the reason and the source
        // flag.
        if (galleryViewModel.isConnect() && galleryViewModel.isSdCardAvailable()) {
            // Only the fragment whose loadType equals mainViewModel.remoteLoadType loads, so
            // hidden sibling lists do not issue requests.
            if (mainViewModel.remoteLoadType.value == loadType) {
                LogUtil.infoWithTag (TAG, "图库素材信息 remoteLoadType:${mainViewModel.remoteLoadType.value.toString()} getLoadType:${loadType}")
                // The runnable is created once, so the flag in its log line is the one from the
                // first call. It reads the visible range when it runs, not when it is scheduled.
                if (loadRemoteDetailInfoRunnable == null) {
                    loadRemoteDetailInfoRunnable = Runnable {
                        var startIdx = ViewUtils.getFirstVisiblePosition(recycleView)
                        var endIdx = ViewUtils.getLastVisiblePosition(recycleView)
                        // A position equal to list.size, one past the last row, is pulled back by
                        // one. For example, with 30 rows a reported 30 becomes 29.
                        if (startIdx == list.size) {
                            startIdx--
                        }
                        if (endIdx == list.size) {
                            endIdx--
                        }
                        LogUtil.infoWithTag (TAG, "加载远程素材信息 type:${loadType} size:${list.size} startIdx:${startIdx}, endIdx:${endIdx} lastIndex:${list.lastIndex} flag:${flag}")
                        // Empty lists, positions that are still unknown or reversed, and ranges
                        // that reach past the last row are skipped. Nothing is requested until the
                        // next trigger.
                        if (list.isEmpty() || startIdx < 0 || endIdx < 0 || endIdx < startIdx || endIdx > list.lastIndex) {
                            return@Runnable
                        }
                        var getInfoCount = 0
                        var getThumbnailCount = 0
                        var ii = startIdx
                        // Date heads are skipped. Each remaining row counts toward a thumbnail
                        // load unless it already has both its thumbnail and its info, and ball
                        // rows without remoteInfo also count toward a detail-info load.
                        while (ii in startIdx..endIdx) {
                            var item = list[ii]
                            if (!item.isDateHead) {
                                if (!(item.isGetThumbnail() && item.isGetInfo())) {
                                    getThumbnailCount++
                                }
                                if (item.isBall() && item.remoteInfo == null) {
                                    getInfoCount++
                                }
                            }
                            ii++
                        }
                        // The whole list and the visible index range are passed, and each loaded
                        // item goes to onItemRemoteInfoLoaded.
                        if (getInfoCount > 0) {
                            RequestManager.getInstance()
                                .loadMoreRemoteDetailInfo(
                                    list,
                                    startIdx,
                                    endIdx,
                                    object : OnInfoLoadListener {
                                        override fun onStart() {
                                        }

                                        override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                                            onItemRemoteInfoLoaded(position, remoteItem)
                                        }

                                        override fun onLoadFailed() {
                                        }

                                        override fun onLoadFinished() {
                                        }
                                    }
                                )
                        }
                        if (getThumbnailCount > 0) {
                            val availableStorage =
                                if (SystemPropertiesHelper.isSDStorage()) SdCardManager.getFreeSdCardSize() else StorageSpace.getAvailableSize() * 1024 * 1024
                            //每个缩略图按500K预留空间
                            val thumbnail_size = getThumbnailCount * 500 * 1024
                            if (availableStorage < thumbnail_size
                            ) {
                                LogUtil.errorWithCaller(
                                    "BaseRemoteFragment onDownloadClicked AvailableStorage $availableStorage thumbnail_size $thumbnail_size"
                                )
                            } else {
                                RequestManager.getInstance()
                                    .loadMoreThumbnail(
                                        list,
                                        startIdx,
                                        endIdx,
                                        object : OnInfoLoadListener {
                                            override fun onStart() {
                                            }

                                            override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                                                onItemInfoThumbnailLoaded(position, remoteItem)
                                            }

                                            override fun onLoadFailed() {
                                            }

                                            override fun onLoadFinished() {
                                            }
                                        }
                                    )
                            }
                        }
                    }
                }
                loadRemoteDetailInfoRunnable?.let {
                    handler.removeCallbacks(it)
                    handler.postDelayed(it, 500)
                }
            }
        } else {
            LogUtil.infoWithTag (TAG, "图库素材信息 isConnect:${galleryViewModel.isConnect()} isSdCardAvailable:${galleryViewModel.isSdCardAvailable()} flag:${flag}")
        }
    }

    /**
     * Subclasses can override these three hooks. By default each broadcasts the single loaded item
     * on its own bus: thumbnails, detail info or second pages.
     */
    open fun onItemInfoThumbnailLoaded(position: Int, remoteItem: RemoteFileItem) {
        mainViewModel.remoteUpdateBus.value = arrayListOf(remoteItem)
    }

    open fun onItemRemoteInfoLoaded(position: Int, remoteItem: RemoteFileItem) {
        mainViewModel.remoteInfoUpdateBus.value = arrayListOf(remoteItem)
    }

    open fun onItemSecondPagerLoaded(position: Int, remoteItem: RemoteFileItem) {
        mainViewModel.remoteSecondUpdateBus.value = arrayListOf(remoteItem)
    }


    /**
     * 加载搜索素材列表
     * @param loadType 搜索类型
     * @param imageRatio 图片比例
     * @param isResultValid 结果是否仍然有效
     * @param finishListener 加载完成回调
     */
    fun loadSearchPage(loadType: LocalSearchType
        , imageRatio: ImageRatio?
        , isResultValid: (() -> Boolean)? = null
        , finishListener: ((Boolean, Int) -> Unit)) {
        LogUtil.infoWithTag(TAG, "loadSearchPage 搜索素材列表")
        // Search pages share lastRemotePath with the normal paging, so the cursor must be cleared
        // before a new search starts from the top.
        RequestManager.getInstance()
            .loadSearchPage(loadType, imageRatio, lastRemotePath) { pageList ->
                FragmentToast.launch(this) {
                    // isResultValid lets the caller discard a page that arrives after the search
                    // has changed. No list update happens and finishListener is not called.
                    if (isResultValid != null && !isResultValid()) {
                        return@launch
                    }
                    if (!pageList.isNullOrEmpty()) {
                        list.addAll(pageList)
                        // The last item's remotePath becomes the cursor for the next search page.
                        // An empty or null page leaves the cursor unchanged and reports failure.
                        lastRemotePath = pageList.last().remotePath
                        remoteAdapter?.updateAll(list)
                        finishListener(true, pageList.size)
                    } else {
                        finishListener(false, 0)
                    }
                }
            }
    }

    /**
     * 滑动到正确位置
     * @param offsetPosition 远程相册列表Item偏移位置
     */
    fun scrollToCurrentPosition(offsetPosition: Int) {
        // The scroll is posted so that it runs after the pending layout. The button check and
        // loadRemoteInfo below run immediately, before that scroll.
        recycleView.post {
            if (offsetPosition >= 0 && list.isNotEmpty()) {
                // An out-of-range offset is clamped to the last row. For example, with 10 rows an
                // offset of 12 scrolls to index 9 with no pixel offset.
                if (list.size - 1 <= offsetPosition) {
                    remoteLayoutManager?.scrollToPositionWithOffset(list.size - 1, 0)
                } else {
                    remoteLayoutManager?.scrollToPositionWithOffset(offsetPosition, 0)
                }
            }
        }
        checkShowBackTopButton()
        loadRemoteInfo(9)
    }

    /**
     * 检查回显顶部按钮是否可见
     */
    fun checkShowBackTopButton() {
        // In select mode the button stays hidden. Otherwise it is shown when the adapter's
        // isNegativeScreen returns true for the first visible position.
        if (!mainViewModel.isSelectModeEnabled()) {
            val backShow =
                remoteAdapter?.isNegativeScreen(ViewUtils.getFirstVisiblePosition(recycleView))
                    ?: false
            loadBackTopButton(backShow)
        } else {
            loadBackTopButton(false)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The main view model is shared with the grandparent fragment when there is one, otherwise
        // with the parent, otherwise with the activity. It must be bound here, before initData
        // builds the adapter.
        mainViewModel = ViewModelProvider(
            if (parentFragment?.parentFragment != null) {
                parentFragment?.parentFragment!!
            } else if (parentFragment != null) {
                parentFragment!!
            } else {
                requireActivity()
            }
        ).get(MainIndicatorViewModel::class.java)
        // The remote view model is scoped one level lower, to the parent fragment or else the
        // activity, so sibling lists under one parent share a selection.
        remoteViewModel = ViewModelProvider(
            if (parentFragment != null) {
                parentFragment!!
            } else {
                requireActivity()
            }
        ).get(RemoteViewModel::class.java)
    }

    /**
     * Stops second-page loads and every pending runnable and timeout message, so that no callback
     * touches views or view models after the fragment is destroyed.
     */
    override fun onDestroy() {
        RequestManager.getInstance().cancelLoadSecondPager()
        lastRemotePath = null

        dialogControl.hideTipFlacDialog()
        dialogControl.hideNotEnoughStorageDialog()
        dialogControl.hideBallNotDownloadDialog()
        dialogControl.hideBallLevelSetDialog()

        remoteAdapter?.recycle()
        loadRemoteDetailInfoRunnable?.also {
            handler.removeCallbacks(it)
        }
        loadRemoteSecondPagerRunnable?.also {
            handler.removeCallbacks(it)
        }
        loadTimeOut.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding cancels thumbnail and info requests and the pending run. Showing again loads the
        // visible rows with flag 4.
        if (hidden) {
            LogUtil.infoWithTag (TAG, "${javaClass.simpleName} : 隐藏")
            RequestManager.getInstance().cancelLoadThumbnail()
            RequestManager.getInstance().cancelLoadRemoteInfo()
            loadRemoteDetailInfoRunnable?.let {
                handler.removeCallbacks(it)
            }
        } else {
            LogUtil.infoWithTag (TAG, "${javaClass.simpleName} : 显示")
            loadRemoteInfo(4)
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.infoWithTag (TAG, "${javaClass.simpleName} : onPause")
        // Search lists keep their thumbnail and info requests running across a pause. Every type
        // drops its pending debounced run.
        if (loadType != LoadType.SEARCH){
            RequestManager.getInstance().cancelLoadThumbnail()
            RequestManager.getInstance().cancelLoadRemoteInfo()
        }
        loadRemoteDetailInfoRunnable?.also {
            handler.removeCallbacks(it)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtil.infoWithTag (TAG, "${javaClass.simpleName} : onResume")
        // The first resume starts the subclass's initial load and observers. Every later resume
        // only refreshes visible info.
        if (isFirstTimeLoad) {
            isFirstTimeLoad = false
            firstLoadData()
            firstLoadObserver()
        } else {
            loadRemoteInfo(5)
        }
    }

    /**
     * Each view-state method sets all four views so that no state leaves a stale one visible. The
     * no-card and empty variants also swap the icon and message on emptyView.
     */
    open fun setNoCardViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        ViewUtils.setTopDrawable(
            emptyView,
            ContextCompat.getDrawable(requireActivity(), R.mipmap.ic_placeholder_no_sd_card)
        )
        emptyView.text = getString(R.string.TIPS_Please_insert_an_SD_card)
    }

    open fun setLoadViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.VISIBLE
        emptyView.visibility = View.GONE
    }

    open fun setContentViewShow() {
        recycleView.visibility = View.VISIBLE
        layoutLoadView.visibility = View.GONE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    open fun setEmptyViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        ViewUtils.setTopDrawable(
            emptyView,
            ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_gallery_none)
        )
        emptyView.text = getString(R.string.Album_No_material)
    }

    /**
     * The idle state hides all four views, including the load container.
     */
    open fun setIdelViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.GONE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    open fun setA4GLinkViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        ViewUtils.setTopDrawable(
            emptyView,
            ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_gallery_none)
        )
        emptyView.text = getString(R.string.TIPS_4G_Enabled_drone_gallery_material_is_not_viewable)
    }

    open fun setExternalDeviceViewShow() {
        recycleView.visibility = View.GONE
        layoutLoadView.visibility = View.VISIBLE
        rootLoadView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        ViewUtils.setTopDrawable(
            emptyView,
            ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_gallery_none)
        )
        emptyView.text =
            getString(R.string.TIPS_The_drones_album_cannot_be_viewed_as_it_is_connected_to_an_external_device)
    }

    /**
     * The priority is a 4G link, then an external device, then the card state. Outside isEnter, or
     * with an unknown card state, the result is EMPTY; otherwise it is NOCARD, EMPTY or SUCCESS
     * depending on the card and on whether the list has rows. The list size is reported after the
     * state.
     */
    open fun updateLoadState() {
        remoteViewModel.updateLoadState(
            GalleryLoadBean(
                loadType, if (galleryViewModel.isA4GLinkMode()) {
                    GalleryLoadState.A4GLINK
                } else if (galleryViewModel.isExternalDevice()) {
                    GalleryLoadState.EXTERNALDEVICE
                } else if (galleryViewModel.isEnter.value == true) {
                    var state: GalleryLoadState? = GalleryLoadState.EMPTY
                    val sdCardState = galleryViewModel.sdCardState.value
                    if (sdCardState != null) {
                        if (sdCardState == SdCardState.NO_CARD || sdCardState == SdCardState.CARD_NOT_RECOGNITION) {
                            state = GalleryLoadState.NOCARD
                        } else {
                            state = if (list.isEmpty()) GalleryLoadState.EMPTY else GalleryLoadState.SUCCESS
                        }
                    }
                    state ?: GalleryLoadState.EMPTY
                } else {
                    GalleryLoadState.EMPTY
                }
            )
        )
        remoteViewModel.updateLoadTypeSize(loadType, list.size)
    }

    /**
     * 更新条目选择状态
     *
     * @param pos           条目位置
     * @param isSelect      条目选择状态
     */
    fun onItemSelected(pos: Int, isSelect: Boolean) {
        // Date heads can never be selected. The list flag, the remoteViewModel selection and the
        // mainViewModel index are updated together so that they stay in step.
        if (list[pos].isDateHead) {
            return
        }
        list[pos].isSelect = isSelect
        val item = list[pos]
        if (item.isSelect) {
            remoteViewModel.updateSelect(item)
        } else {
            remoteViewModel.removeSelect(item)
        }
        // The index is keyed by remotePath, so an item without one changes only the selection
        // list, not the index.
        item.remotePath?.let {
            if (isSelect) {
                mainViewModel.addSelectIndex(it, item.isDownloaded())
            } else {
                mainViewModel.removeSelectIndex(it)
            }
        }
        // The changed row is broadcast, the star action is recomputed, and the grid is redrawn in
        // full.
        mainViewModel.remoteUpdateBus.value = arrayListOf(list[pos])
        updateStarMode()
        remoteAdapter?.updateAll(list)
    }

    /**
     * 拖动选中文件拦截器
     */
    private val mDragSelectionProcessor = DragSelectionProcessor(object : DragSelectionProcessor.ISelectionHandler
    {
        // Selection state is read from the adapter, with an empty set when there is no adapter.
        override fun getSelection(): Set<Int> {
            return remoteAdapter?.getSelection() ?: hashSetOf()
        }

        override fun isSelected(index: Int): Boolean {
            return remoteAdapter?.getSelection()?.contains(index) ?: false
        }

        // Each call acts on the row at from, after checking that it lies inside the list. Rows
        // that are already queued for download are ignored.
        override fun updateSelection(
            from: Int,
            to: Int,
            isSelected: Boolean,
            calledFromOnStart: Boolean
        ) {
            if (from < list.size) {
                if (list[from].isExistDownloadQueue()) {
                    return
                }
                if (isSelected) {
                    if (remoteViewModel.selectList.size >= MAX_SELECT_COUNT) {
                        FragmentToast.showToastResource(
                            this@BaseRemoteFragment,
                            R.string.Toast_You_can_choose_up_to_20_files
                        )
                    } else {
                        if (mainViewModel.synthesisPlanLiveData.value == null) {
                            // The empty branches apply the same compatibility rules as a tap: a
                            // ball row joins only an empty selection, a non-ball row is refused
                            // during a ball task, nothing is added while a ball task exists, and a
                            // ball row is refused while downloads are queued.
                            if (list[from].isBall() && remoteViewModel.selectList.isNotEmpty()) {
                            } else if (!list[from].isBall() && remoteViewModel.isBallTask()) {
                            } else if (remoteViewModel.isExistBallTask()) {
                            } else if (list[from].isBall() && !remoteViewModel.isExistBallTask() && RequestManager.getInstance().getDownloadList().isNotEmpty()) {
                            } else {
                                onItemSelected(from, true)
                            }
                        }
                    }
                } else {
                    onItemSelected(from, false)
                }
            }
        }
    }).withMode(DragSelectionProcessor.Mode.FirstItemDependentToggleAndUndo)
        .withStartFinishedListener(object : DragSelectionProcessor.ISelectionStartFinishedListener
        {
            // The adapter's isDragSelection flag is true for the whole duration of a drag and is
            // cleared again when the drag finishes.
            override fun onSelectionStarted(start: Int, originalSelectionState: Boolean) {
                remoteAdapter?.isDragSelection = true
            }

            override fun onSelectionFinished(end: Int) {
                remoteAdapter?.isDragSelection = false
            }
        })

    /**
     * 远程相册列表拖动选中实例
     */
    private val mDragSelectTouchListener =
        DragSelectTouchListener().withSelectListener(mDragSelectionProcessor)

}
