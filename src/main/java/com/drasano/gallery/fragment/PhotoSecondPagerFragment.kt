/*
 * Shows the sub-files of one remote item as a second-level page: a ViewPager2 of large pages and a
 * thumbnail strip (rvPhotoSecond) that follow each other, where the user can select up to
 * MAX_SELECT_COUNT files and then download or delete them. onAttach must run before initData,
 * because the view models it fetches from ancestor owners are lateinit. initData reads the item
 * that PreviewRemoteModel.openPhotoSecondPager carries, clones its sub-files into
 * secondPagerModel.remoteFiles, merges in state from RequestManager's download list, and then
 * posts initViewPager, which in turn builds the thumbnail adapter. secondPagerModel.currentIndex
 * and currentFileItem are shared by both views and the click handlers; observers of them refresh
 * the buttons and load a missing preview. The page closes itself by setting openPhotoSecondPager
 * to JumpSecondPager(false).
 */
package com.drasano.gallery.fragment

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.common.base.BaseFragment
import com.lorrovia.common.views.dialog.CommonNoTitleTwoButtonDialog
import com.lorrovia.common.views.dialog.CommonTwoButtonDialog
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.gallery.adapter.SecondPagerAdapter
import com.drasano.gallery.bean.DownloadSubItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.JumpSecondPager
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentPhotoSecondPagerBinding
import com.drasano.gallery.databinding.ItemPhotoPagerPointBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.adapter.RemoteDiffCallback
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.utils.ZoomOutPageTransformer
import com.drasano.gallery.viewmodel.GalleryViewModel
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.gallery.viewmodel.PhotoSecondPagerModel
import com.drasano.gallery.viewmodel.PreviewRemoteModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import unnamed.DialogManager
import unnamed.FeatureFlags
import unnamed.FragmentToast
import unnamed.MathUtils
import unnamed.PermissionHelper

import unnamed.ResourceHelper
import unnamed.ScreenUtils
import unnamed.SpaceItemDecoration
import unnamed.StorageSpace
import unnamed.ViewUtils

class PhotoSecondPagerFragment : BaseFragment<FragmentPhotoSecondPagerBinding>() {

    companion object {
        private const val TAG: String = "PhotoSecondPagerFragment"
        /**
         * Cap on selected files; the tap handler compares with >=, so at 20 selected a further
         * pick is refused while deselecting still works.
         */
        private const val MAX_SELECT_COUNT: Int = 20
    }

    /**
     * Fragment-scoped state: the working file list, the selection, the current index and the
     * current item LiveData.
     */
    val secondPagerModel: PhotoSecondPagerModel by viewModels()

    /**
     * Activity-scoped; supplies the download gate, SD-card state and Wi-Fi state used by the
     * buttons and observers.
     */
    private val galleryViewModel: GalleryViewModel by activityViewModels()

    private lateinit var mainViewModel: MainIndicatorViewModel

    /**
     * Taken from the parent fragment; its openPhotoSecondPager both delivers the item to open and,
     * when set to JumpSecondPager(false), closes this page.
     */
    private lateinit var previewRemoteModel: PreviewRemoteModel

    private var deleteDialog: CommonTwoButtonDialog? = null

    /**
     * Thumbnail bindings keyed by adapter position; the tap handler reads them to toggle
     * imgSelect, a missing position just skips that update, and onDestroy clears the map.
     */
    internal val mapViewHolder: MutableMap<Int, ItemPhotoPagerPointBinding> = ConcurrentHashMap()

    /**
     * One transformer instance is both installed on the pager and re-applied by
     * triggerPageTransformer, so manual refreshes use the same effect.
     */
    private var pageTransformer: ViewPager2.PageTransformer = ZoomOutPageTransformer()

    private lateinit var dialogControl: GalleryDialogControl

    private var noTitleTwoButtonDialog: CommonNoTitleTwoButtonDialog? = null

    internal var rvPagerPointAdapter: PhotoPagerPointAdapter? = null

    /**
     * Kept so each pager setup can unregister the previous callback first; after a delete rebuilds
     * the pager, only one callback stays registered.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    override fun isClickThrough(): Boolean = false

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPhotoSecondPagerBinding {
        return FragmentPhotoSecondPagerBinding.inflate(inflater)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //拿上一层parent的父Fragment的viewModel
        val parentStoreOwner: ViewModelStoreOwner = parentFragment ?: requireActivity()
        val targetStoreOwner: ViewModelStoreOwner =
            parentFragment?.parentFragment ?: parentFragment ?: requireActivity()
        mainViewModel = ViewModelProvider(targetStoreOwner)[MainIndicatorViewModel::class.java]
        previewRemoteModel = ViewModelProvider(parentStoreOwner)[PreviewRemoteModel::class.java]
    }

    override fun initData() {
        val context = requireActivity()
        dialogControl = GalleryDialogControl(context)
        // The adapter passes the tapped page position. A tap on the page that is already current
        // toggles its selection; a tap on any other page makes it current instead.
        secondPagerAdapter = SecondPagerAdapter(requireActivity(), mainViewModel) { pos ->
            val viewFileItem = secondPagerAdapter.secondList[pos]
            // Compared by remotePath, so a cloned item still matches the current one.
            val isSameFile = viewFileItem.remotePath == (secondPagerModel.currentFileItem.value?.remotePath)
            if (isSameFile) {
                // Items for which isGetInfo() is false ignore taps on the current page.
                if (viewFileItem.isGetInfo()) {
                    //选择项目 大于20张，跳出一段提示
                    if (secondPagerModel.selectFiles.size >= MAX_SELECT_COUNT && !viewFileItem.isSelect) {
                        with(FragmentToast) {
                            showToastResource(R.string.Toast_You_can_choose_up_to_20_files)
                        }
                    } else {
                        viewFileItem.isSelect = !viewFileItem.isSelect
                        if (viewFileItem.isSelect) {
                            secondPagerModel.addSelect(viewFileItem)
                        } else {
                            secondPagerModel.removeSelect(viewFileItem)
                        }
                        //重新设置选择文件大小
                        secondPagerModel.mainRemoteItem?.apply {
                            // The title reads selected/total, e.g. "(3/12)" with 3 selected out of
                            // a searchTotal of 12.
                            mBind.tvTitleName.text =
                                getString(R.string.Album_Select_Photo) + " (${secondPagerModel.selectFiles.size}/${secondPager.searchTotal})"
                        }
                        // 设置单个View选择框是否显示
                        secondPagerAdapter.updateSelectView(pos)
                        // 同步缩略图上的勾选标记
                        val holderBinding = mapViewHolder[pos]
                        holderBinding?.apply {
                            imgSelect.visibility = if (viewFileItem.isSelect) View.VISIBLE else View.GONE
                        }
                    }
                }
            } else {
                // 切换到不同的项目 当前pager
                secondPagerModel.currentIndex = pos
                // The jump is not animated; triggerPageTransformer below then re-applies the page
                // effect by hand.
                mBind.vpPhotoSecond.setCurrentItem(pos, false)
                // 刷新一下列表当前选择绑定的对象
                triggerPageTransformer()
                // 设置第一下位置选中
                mBind.rvPhotoSecond.centerPositionPosted(pos)
                // 刷新bind
                val remoteFileItem = secondPagerAdapter.secondList[pos]
                // Setting currentFileItem fires the observer in initObserver, which refreshes both
                // buttons and may start a preview load.
                secondPagerModel.currentFileItem.value = remoteFileItem
                // 更新文件item的显示
                secondPagerAdapter.updateViewHolder(pos)
            }
        }

        // Nothing is built when no item was posted or it has no remoteItem; the buttons then stay
        // disabled.
        previewRemoteModel.openPhotoSecondPager.value?.let {
            it.remoteItem?.let { remoteItem ->
                secondPagerModel.mainRemoteItem = remoteItem.clone()
                mBind.tvTitleName.text =
                    getString(R.string.Album_Select_Photo) + " (${secondPagerModel.selectFiles.size}/${remoteItem.secondPager.searchTotal})"
                val secondList = remoteItem.secondPager.searchList
                // Cleared first so the list holds only this item's sub-files; every copy starts
                // unselected whatever its flag was in the source list.
                secondPagerModel.remoteFiles.clear()
                for (fileItem in secondList) {
                    val fItem = fileItem.clone()
                    fItem.isSelect = false
                    secondPagerModel.remoteFiles.add(fItem)
                }

                // Looks up the matching entry in the global download list so pages already queued
                // or finished show their localPath and progress; sub-files are matched by
                // remotePath.
                val dRemoteItem = RequestManager.instance.getDownloadList().firstOrNull { item ->
                    item.isSameFile(remoteItem)
                }

                dRemoteItem?.downloadSubItemList?.forEach { downloadItem ->
                    secondPagerModel.remoteFiles.firstOrNull {
                        it.remotePath == downloadItem.remotePath
                    }?.apply {
                        this.localPath = downloadItem.localPath
                        this.downloadInfo = downloadItem.downloadInfo
                    }
                }

                // remotePosition is the page to open on; the setup itself is posted, so it runs
                // after layout.
                initViewPager(secondPagerModel.remoteFiles, remoteItem, it.remotePosition)
            }
        }
        // Both buttons start disabled; the currentFileItem and updateSelect observers enable them
        // once a page is current.
        with(ViewUtils) {
            mBind.btnDownload.setInteractiveAndAlpha(false)
            mBind.btnDelete.setInteractiveAndAlpha(false)
        }

    }

    override fun initListener() {
        with(ViewUtils) {
            mBind.btnBack.setSafeClickListener {
                previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
            }
            mBind.btnDownload.setSafeClickListener {
                // Stops when the gallery view model refuses downloads; without storage permission,
                // the dialog callback runs download() after the request, and the dialog is kept so
                // onDestroy can dismiss it.
                if (!galleryViewModel.isCanDownload()) return@setSafeClickListener
                if (PermissionHelper.isStorageGranted(requireActivity())) {
                    download()
                } else {
                    noTitleTwoButtonDialog = dialogControl.requestStoragePermissionWithDialog {
                        download()
                    }
                }
            }
            mBind.btnDelete.setSafeClickListener {
                // Confirming passes a copy of the selection, so deleteSuccess loops over a fixed
                // list while it edits the model lists.
                deleteDialog = DialogManager.getInstance().showTwoButton(
                    requireActivity(),
                    getString(R.string.Popup_Delete_a_clip_title),
                    getString(R.string.Popup_Delete_a_clip_tip),
                    {
                        deleteSuccess(ArrayList(secondPagerModel.selectFiles))
                    },
                    getString(R.string.Button_Confirm),
                    getString(R.string.Button_Cancel)
                )
            }
        }
    }

    override fun initObserver() {

        // Download progress arrives as bus events and is matched to a sub-file by remotePath.
        // Waiting and progress states copy downloadInfo; in any other state a finished file gets
        // its localPath and a fresh ItemDownloadBean, while an unfinished one stays as it was.
        registerSimpleFlowBus(DownloadSubItemBus::class.java) { bus ->
            val downloadItem = bus.item
            downloadItem?.let {
                val remoteItem = secondPagerModel.remoteFiles.firstOrNull { subItem ->
                    it.remotePath == subItem.remotePath
                }
                remoteItem?.let { item ->
                    when (it.downloadInfo.state) {
                        ItemDownloadState.DOWNLOAD_WAITING -> {
                            item.downloadInfo = it.downloadInfo
                        }

                        ItemDownloadState.DOWNLOAD_PROGRESS -> {
                            item.downloadInfo = it.downloadInfo
                        }

                        else -> {
                            if (it.isDownloaded()) {
                                item.localPath = it.localPath
                                item.downloadInfo = ItemDownloadBean()
                            }
                        }
                    }
                    // remoteFiles is the same list instance that became secondList, so its index
                    // is also the adapter position.
                    val pos = secondPagerModel.remoteFiles.indexOf(item)
                    secondPagerAdapter.updateViewProgressHolder(pos)
                }
            }

        }
        // Runs on each current-item change: button states, a rebind of the current page, then at
        // most one missing preview is requested.
        secondPagerModel.currentFileItem.observe(this) { item ->
            item?.let {
                controlDeleteEnable()
                controlDownloadEnable()
                secondPagerAdapter.updateViewHolder(secondPagerModel.currentIndex)
                findLoadVisibleFirstFilePreview()
            }
        }

        // Reacts to any SD-card state change, closing the page only when the card is no longer
        // available.
        galleryViewModel.sdCardState.observe(this) {
            if (!galleryViewModel.isSdCardAvailable()) {
                previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
            }
        }
        // Delete depends on whether a download is running, so its state is rechecked whenever the
        // download state changes.
        mainViewModel.downloadState.observe(this) {
            controlDeleteEnable()
        }
        secondPagerModel.updateSelect.observe(this) {
            controlDeleteEnable()
            controlDownloadEnable()
        }
    }

    /**
     * Chooses the page to show after removal: the lowest of currentIndex and each deleted item's
     * index minus one, floored at 0. Example: currentIndex 5, deleting items at 2 and 7 gives
     * min(5, 1, 5) = 1, because the second index is read after the first removal shifted it to 6.
     * An item not found (indexOf −1) forces 0.
     */
    internal fun deleteSuccess(deleteList: ArrayList<RemoteFileItem>) {
        var prePosition = secondPagerModel.currentIndex
        for (fileItem in deleteList) {
            prePosition = MathUtils.min(
                prePosition, if (secondPagerModel.remoteFiles.indexOf(fileItem) > 0) {
                    secondPagerModel.remoteFiles.indexOf(fileItem) - 1
                } else {
                    0
                }
            )
            secondPagerModel.mainRemoteItem?.secondPager?.searchList?.remove(fileItem)
            secondPagerModel.remoteFiles.remove(fileItem)
        }
        var index = prePosition
        // If nothing is left, the parent gets the main item through secondDeleteBus and the page
        // closes.
        if (secondPagerModel.remoteFiles.isEmpty()) {
            secondPagerModel.mainRemoteItem?.apply {
                mainViewModel.secondDeleteBus.value = this
                previewRemoteModel.openPhotoSecondPager.value = JumpSecondPager(false)
            }
        } else {
            secondPagerModel.mainRemoteItem?.apply {
                // The adapter is detached first; updateViewPager reattaches it in a posted block,
                // so every page is rebound from the trimmed list.
                mBind.vpPhotoSecond.adapter = null
                updateViewPager(secondPagerModel.remoteFiles, this, index)
            }
            // searchTotal is recomputed from the trimmed searchList, so the title and the parent
            // see the new count.
            secondPagerModel.mainRemoteItem?.secondPager?.searchTotal = secondPagerModel.mainRemoteItem?.secondPager?.searchList?.size
            secondPagerModel.recycle()
            secondPagerModel.mainRemoteItem?.apply {
                mBind.tvTitleName.text =
                    getString(R.string.Album_Select_Photo) + " (${secondPagerModel.selectFiles.size}/${secondPager.searchTotal})"
                // secondUpdateBus hands the updated main item to the parent view model.
                mainViewModel.secondUpdateBus.value = this
            }
        }

    }

    /**
     * Two paths: while a download is running, the chosen items are added to it; otherwise a new
     * download of the main item with its not-downloaded sub-files starts. Each path returns early,
     * with a dialog, when space or the size check fails.
     */
    internal fun download() {
        if (mainViewModel.isDownloading()) {
            //是否还有空间
            val downloadList = RequestManager.instance.getDownloadList()
            val downloadItems = secondPagerModel.getSelectDownload(downloadList)
            downloadItems?.apply {
                val totalCardSize = if (SystemPropertiesHelper.isSDStorage()) {
                    SdCardManager.getFreeSdCardSize()
                } else {
                    StorageSpace.availableMb() * 1048576
                }
                if (totalCardSize < MediaFileUtils.getTotalLen(downloadList) + MediaFileUtils.getTotalLen(this)) {
                    LogUtil.errorWithCaller("$TAG onDownloadClicked AvailableStorage $totalCardSize selectSize ${MediaFileUtils.getTotalLen(this)}")
                    dialogControl.showNotEnoughStorageDialog()
                    return
                }
                //开启WIFI模式时不判断
                if (!galleryViewModel.isWifiConnect()) {
                    // The check is given the bytes already downloaded, the queue and the new
                    // items; a true result shows the tip dialog and cancels.
                    val validSize = MediaFileUtils.isOver500M(
                        mainViewModel.downloadProgress.downloadedBytes,
                        downloadList,
                        this
                    )
                    if (validSize) {
                        dialogControl.showTipFlacDialog()
                        return
                    }
                }
                // Idle items are set to waiting, and the matching entry in the adapter list, found
                // by isSameFile, is updated and its page refreshed so the badge shows at once.
                secondPagerModel.mainRemoteItem?.let { mainItem ->
                    this.forEach {
                        if (!it.isDownloaded()) {
                            if (it.downloadInfo.state == ItemDownloadState.DOWNLOAD_IDLE) {
                                it.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                            }
                            val index = secondPagerAdapter.secondList.indexOfFirst { item ->
                                item.isSameFile(it)
                            }
                            if (index >= 0) {
                                val item = secondPagerAdapter.secondList[index]
                                if (item.downloadInfo.state == ItemDownloadState.DOWNLOAD_IDLE) {
                                    item.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                                }
                                secondPagerAdapter.updateViewProgressHolder(index)
                            }
                        }
                    }
                    mainItem.addDownloadSubItemList(this)
                    // A main item already in the queue only gets the new sub-files; otherwise it
                    // is marked waiting and queued as a new entry.
                    if (downloadList.any { it.isSameFile(mainItem) }) {
                        mainViewModel.addDownloadSubFiles(mainItem, this)
                    } else {
                        mainItem.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                        mainViewModel.addDownloadFiles(arrayListOf(mainItem))
                    }
                    mainViewModel.secondUpdateBus.value = mainItem
                }
            }
        } else {
            // Without a running download, all items from getNotDownloadList() are taken, which is
            // also what enables the download button.
            val downloadItems = secondPagerModel.getNotDownloadList()
            val totalCardSize = if (SystemPropertiesHelper.isSDStorage()) {
                SdCardManager.getFreeSdCardSize()
            } else {
                StorageSpace.availableMb() * 1048576
            }
            if (totalCardSize < MediaFileUtils.getTotalLen(downloadItems)) {
                LogUtil.errorWithCaller(
                    "$TAG onDownloadClicked AvailableStorage $totalCardSize selectSize ${MediaFileUtils.getTotalLen(
                        downloadItems
                    )}"
                )
                dialogControl.showNotEnoughStorageDialog()
                return
            } else if (!galleryViewModel.isWifiConnect() && MediaFileUtils.isOver500M(downloadItems)) {
                if (FeatureFlags.isFlacEnabled()) {
                    dialogControl.showTipFlacDialog()
                }else{
                    dialogControl.showStartFlacDialog(
                        {
                            if (galleryViewModel.isFlightActive()) {
                                dialogControl.showStartFlacFailDialog()
                            } else {
                                mainViewModel.startFastTransmitDirect.value = false
                            }
                        },
                        { }
                    )
                }
                return
            }
            secondPagerModel.mainRemoteItem?.apply {
                // 这里 等待下载 需要多设置一次，因为 要更新子项目中相关状态 （子和父不是一个对象）
                downloadItems.forEach {
                    it.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    val index = secondPagerAdapter.secondList.indexOfFirst { item ->
                        item.isSameFile(it)
                    }
                    if (index >= 0) {
                        val item = secondPagerAdapter.secondList[index]
                        item.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                        secondPagerAdapter.updateViewProgressHolder(index)
                    }
                }
                // The main item's sub-list is emptied and refilled, so it holds exactly this batch
                // before mainViewModel.download is called.
                this.downloadSubItemList.clear()
                addDownloadSubItemList(downloadItems)
                mainViewModel.download(arrayListOf(this))
                this.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                mainViewModel.secondUpdateBus.value = this
            }
        }
        // Reached only when no early return happened; the button states then follow the new
        // download state.
        controlDeleteEnable()
        controlDownloadEnable()
    }


    //寻找当前可见区域， 缺少 Preview的item，并下载
    internal fun findLoadVisibleFirstFilePreview() {
        // Example: currentIndex 15 gives start 11, so pages 11 to the end are searched first, then
        // the whole list from 0; with start 0, the search goes straight from the front. At most
        // one preview is requested per call.
        val startIndex = getStartIndex()
        secondPagerAdapter.secondList.apply {
            val fileItem = if (startIndex > 0 && startIndex < size) {
                //从中间 往后找
                this.subList(startIndex, size).firstOrNull {
                    !isItemPreviewCompleted(it)
                } ?: this.firstOrNull { !isItemPreviewCompleted(it) }
            } else {
                this.firstOrNull { !isItemPreviewCompleted(it) }
            }
            fileItem?.let {
                loadFilePreview(it)
            }
        }
    }

    private fun controlDeleteEnable() {
        // Delete needs at least one selected file and no running download.
        val downloadEnable = !mainViewModel.isDownloading() && secondPagerModel.selectFiles.isNotEmpty()
        with(ViewUtils) {
            mBind.btnDelete.setInteractiveAndAlpha(downloadEnable)
        }
    }

    private fun controlDownloadEnable() {
        val downloadEnable = secondPagerModel.getNotDownloadList().isNotEmpty()
        with(ViewUtils) {
            mBind.btnDownload.setInteractiveAndAlpha(downloadEnable)
        }
    }

    private fun getStartIndex(): Int {
        // Past index 10, the search starts four pages before the current one, e.g. currentIndex 12
        // gives 8; otherwise it starts at 0.
        return if (secondPagerModel.currentIndex > 10) {
            //中间 开始显示
            secondPagerModel.currentIndex - 4
        } else {
            0
        }
    }

    /// 刷新ViewPager
    private fun updateViewPager(
        items: ArrayList<RemoteFileItem>,
        remoteItem: RemoteFileItem,
        remotePosition: Int
    ) {
        // Rebuilds the pager after a delete and works like initViewPager, but it jumps without
        // animation and refreshes the existing thumbnail adapter instead of creating one; it is
        // posted so the pager's width and height are measured.
        mBind.vpPhotoSecond.post {
            secondPagerModel.currentIndex = remotePosition
            LogUtil.infoWithTag(
                TAG,
                "二级素材页初始化 size:${items.size} width:${remoteItem.getWidth()} height:${remoteItem.getHeight()}"
            )
            secondPagerAdapter.secondList = items
            mBind.vpPhotoSecond.adapter = secondPagerAdapter
            // Keeps up to 8 pages on each side of the current one bound.
            mBind.vpPhotoSecond.offscreenPageLimit = 8
            mBind.vpPhotoSecond.setPageTransformer(pageTransformer)
            // ViewPager2's first child is its internal RecyclerView; side padding makes a page as
            // wide as the item scaled to the pager height. Example: pager 1000×600, item
            // 1080×1920: scale 0.3125, vW 337, padding 331; a wider item gives a negative gap,
            // clamped to 0.
            val r = mBind.vpPhotoSecond.getChildAt(0)
            if (r is RecyclerView) {
                r.clipToPadding = false
                val scale =
                    mBind.vpPhotoSecond.height.toFloat() / (remoteItem.getHeight() ?: 0)
                val vW = ((remoteItem.getWidth() ?: 0) * scale).toInt()
                val padding = MathUtils.max((mBind.vpPhotoSecond.width - vW) / 2, 0)
                LogUtil.infoWithTag(
                    TAG,
                    "二级素材页初始化 ScreenWidth:${ScreenUtils.getActivityScreenWidth(requireActivity())} viewWidth:${vW} padding:${padding} height:${remoteItem.getHeight()}"
                )
                r.setPadding(padding, 0, padding, 0)
                r.itemAnimator = null
            }
            //item变化时候 回调
            pageChangeCallback?.let { mBind.vpPhotoSecond.unregisterOnPageChangeCallback(it) }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    secondPagerModel.currentIndex = position
                    // secondList is indexed directly, so position must lie inside it, which
                    // ViewPager2 ensures for the attached adapter.
                    secondPagerModel.currentFileItem.value = secondPagerAdapter.secondList[position]
                    mBind.rvPhotoSecond.centerPositionPosted(position)
                }
            }
            pageChangeCallback = callback
            mBind.vpPhotoSecond.registerOnPageChangeCallback(callback)
            mBind.vpPhotoSecond.setCurrentItem(remotePosition, false)
            val diffResult =
                DiffUtil.calculateDiff(RemoteDiffCallback(ArrayList(), secondPagerAdapter.secondList))
            rvPagerPointAdapter?.let { diffResult.dispatchUpdatesTo(it) }
            rvPagerPointAdapter?.notifyDataSetChanged()
            // 设置第一下位置选中
            mBind.rvPhotoSecond.scrollToOffsetPosted(remotePosition)
            // After the posted scroll, the strip is centred again after a delay of 100.
            mBind.rvPhotoSecond.centerPositionDelayed(remotePosition, 100)

        }
    }

    /**
     * Re-runs the transformer on each attached page with its offset from the current page, e.g.
     * focus 3 and a child at position 5 gets 2.0; used after jumps made with setCurrentItem rather
     * than by scrolling.
     */
    internal fun triggerPageTransformer() {
        val focusPage = mBind.vpPhotoSecond.currentItem
        val child = mBind.vpPhotoSecond.getChildAt(0)
        if (child is RecyclerView) {
            for (i in 0 until child.childCount) {
                val v = child.getChildAt(i)
                val position = child.getChildAdapterPosition(v)
                val onTransFormValue: Float = (position - focusPage).toFloat()
                pageTransformer.transformPage(v, onTransFormValue)
            }
        }
    }

    /**
     * Builds the thumbnail strip over the same list the pager uses and connects it back to the
     * pager; it must run after secondList is set.
     */
    private fun initAdapter() {
        val activity = requireActivity()
        // PhotoPagerPointAdapter records each position's binding, for refreshing the selection marks
        rvPagerPointAdapter = PhotoPagerPointAdapter(this, activity, secondPagerAdapter.secondList)
        val diffResult =
            DiffUtil.calculateDiff(RemoteDiffCallback(ArrayList(), secondPagerAdapter.secondList))
        rvPagerPointAdapter?.let { diffResult.dispatchUpdatesTo(it) }
        mBind.rvPhotoSecond.adapter = rvPagerPointAdapter
        mBind.rvPhotoSecond.itemAnimator = null
        mBind.rvPhotoSecond.addItemDecoration(
            SpaceItemDecoration(
                ResourceHelper.getDimen(requireActivity(), R.dimen.dp_5),
                ResourceHelper.getDimen(requireActivity(), R.dimen.dp_10)
            )
        )
        // When the strip settles on a new centre, the pager jumps there; the equality check keeps
        // the pager's own onPageSelected recentring from bouncing back.
        mBind.rvPhotoSecond.onDataChange = { pos ->
            if (secondPagerModel.currentIndex != pos) {
                secondPagerModel.currentIndex = pos
                mBind.vpPhotoSecond.setCurrentItem(pos, false)
                // 刷新一下列表当前选择绑定的对象
                triggerPageTransformer()
            }
        }
        // PickerRecyclerView hands the new centre view and the previous one
        mBind.rvPhotoSecond.styleCenterView = { _, centerView, lastCenterView ->
            lastCenterView?.isSelected = false
            centerView.isSelected = true
        }
        // Centres the strip on the page the pager opened at.
        mBind.rvPhotoSecond.centerPositionPosted(secondPagerModel.currentIndex)
    }

    /**
     * First-time pager setup: posted after layout, it sets the list, sizes the side padding,
     * registers the page callback, scrolls with animation to remotePosition and then builds the
     * thumbnail adapter.
     */
    private fun initViewPager(
        items: ArrayList<RemoteFileItem>,
        remoteItem: RemoteFileItem,
        remotePosition: Int
    ) {
        mBind.vpPhotoSecond.post {
            secondPagerModel.currentIndex = remotePosition
            LogUtil.infoWithTag(
                TAG,
                "二级素材页初始化 size:${items.size} width:${remoteItem.getWidth()} height:${remoteItem.getHeight()}"
            )
            secondPagerAdapter.secondList = items
            mBind.vpPhotoSecond.adapter = secondPagerAdapter
            mBind.vpPhotoSecond.offscreenPageLimit = 8
            mBind.vpPhotoSecond.setPageTransformer(pageTransformer)
            val r = mBind.vpPhotoSecond.getChildAt(0)
            if (r is RecyclerView) {
                r.clipToPadding = false
                val scale =
                    mBind.vpPhotoSecond.height.toFloat() / (remoteItem.getHeight() ?: 0)
                val vW = ((remoteItem.getWidth() ?: 0) * scale).toInt()
                val padding = MathUtils.max((mBind.vpPhotoSecond.width - vW) / 2, 0)
                LogUtil.infoWithTag(
                    TAG,
                    "二级素材页初始化 ScreenWidth:${ScreenUtils.getActivityScreenWidth(requireActivity())} viewWidth:${vW} padding:${padding} height:${remoteItem.getHeight()}"
                )
                r.setPadding(padding, 0, padding, 0)
                r.itemAnimator = null
            }
            //item变化时候 回调
            pageChangeCallback?.let { mBind.vpPhotoSecond.unregisterOnPageChangeCallback(it) }
            val callback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    secondPagerModel.currentIndex = position
                    secondPagerModel.currentFileItem.value = secondPagerAdapter.secondList[position]
                    mBind.rvPhotoSecond.centerPositionPosted(position)
                }
            }
            pageChangeCallback = callback
            mBind.vpPhotoSecond.registerOnPageChangeCallback(callback)
            // This jump is animated, while updateViewPager jumps without animation.
            mBind.vpPhotoSecond.setCurrentItem(remotePosition, true)
            initAdapter()
        }
    }

    /**
     * Asks RequestManager for one file's info and preview, skipping while another preview load is
     * active or when free space is below 5242880 (five times the multiplier used for availableMb).
     */
    private fun loadFilePreview(fileItem: RemoteFileItem) {
        if (RequestManager.instance.isLoadPreview()) return
        val totalCardSize = if (SystemPropertiesHelper.isSDStorage()) {
            SdCardManager.getFreeSdCardSize()
        } else {
            StorageSpace.availableMb() * 1048576
        }
        if (totalCardSize < 5242880L) {
            LogUtil.errorWithTag(TAG, "getFilePreview AvailableStorage $totalCardSize")
            return
        }
        RequestManager.instance.getFileInfoAndPreview(fileItem) { previewItem ->
            if (isAdded && isVisible) {
                FragmentToast.launchDefault(this) {
                    // 预览图获取完成后刷新对应的页面
                    val index = secondPagerAdapter.secondList.indexOfFirst { item ->
                        item.isSameFile(previewItem)
                    }
                    if (index >= 0) {
                        secondPagerAdapter.updateViewHolder(index)
                    }
                }
            }
        }
    }

    /**
     * A page needs no preview once it has a non-empty previewPath or the file is downloaded.
     */
    fun isItemPreviewCompleted(item: RemoteFileItem): Boolean {
        return !TextUtils.isEmpty(item.previewPath) || item.isDownloaded()
    }

    override fun onDestroy() {
        // Open dialogs are dismissed here and preview loading is cancelled, so no callback runs
        // for a destroyed fragment.
        if (deleteDialog?.isShowing() == true) {
            deleteDialog?.dismiss()
            deleteDialog = null
        }
        val noTitleDialog = noTitleTwoButtonDialog
        if (noTitleDialog?.isShowing() == true) {
            noTitleDialog.dismiss()
            noTitleTwoButtonDialog = null
        }
        dialogControl.hideNotEnoughStorageDialog()
        RequestManager.instance.cancelLoadPreview()
        dialogControl.hideTipFlacDialog()
        mapViewHolder.clear()
        super.onDestroy()
    }


    /**
     * Assigned in initData; every handler and observer that uses it reads this field.
     */
    internal lateinit var secondPagerAdapter: SecondPagerAdapter
}
