package com.drasano.gallery.fragment

import com.lorrovia.common.base.BaseFragment
import com.zenlenix.log.LogUtil
import com.torrelin.resource.R
import com.drasano.gallery.adapter.RemotePreviewAdapter
import com.drasano.gallery.bean.DownloadItemBus
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.PreviewLevel
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemotePreviewBinding
import com.drasano.gallery.dialogs.GalleryDialogControl
import com.drasano.gallery.remote.listener.OnInfoLoadListener
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import com.drasano.gallery.viewmodel.MainIndicatorViewModel
import com.drasano.sc.system.SystemPropertiesHelper
import com.drasano.sc.utils.SdCardManager
import unnamed.FeatureFlags
import unnamed.DeviceManager
import unnamed.DeviceMemory
import unnamed.EventBus
import unnamed.FragmentToast

/**
 * Preview page for remote files. download() either appends an item to a running download queue or
 * starts a new download.
 */
class RemotePreviewFragment : BaseFragment<FragmentRemotePreviewBinding>() {

    val TAG = RemotePreviewFragment::class.java.simpleName
    lateinit var mainViewModel: MainIndicatorViewModel

    private var remoteFiles: ArrayList<RemoteFileItem> = ArrayList()

    lateinit var remotePreviewAdapter: RemotePreviewAdapter
    lateinit var dialogControl: GalleryDialogControl

    /**
     * 获取下载的具体文件，下载之前先获取文件大小
     * @param item RemoteFileItem
     */
    fun download(item: RemoteFileItem, shareDownload: ((PreviewLevel) -> Unit)? = null) {
        // While a download is running, the item joins the queue and no new download starts. The
        // checks below also count the files already queued.
        if (mainViewModel.isDownloading()) {
            //去重操作
            val downloadfiles = RequestManager.getInstance().downloadList
            // An item that is already queued is ignored, so it is never added twice.
            if (downloadfiles.contains(item)) {
                return
            }
            val selectList = arrayListOf(item)
            if (FeatureFlags.isRestricted()) {
                if (mainViewModel.isExistBall(selectList)) {
                    dialogControl.showBallNotDownloadDialog()
                    return
                }
            }

            //所有素材下载 检查素材是否损坏
            if (mainViewModel.isDamageBall(selectList)) {
                FragmentToast.showToastResource(
                    this,
                    R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
                )
                return
            }

            //剩余空间不足
            val AvailableStorage =
                if (SystemPropertiesHelper.isSDStorage()) {
                    SdCardManager.freeSdCardSize
                } else {
                    // The free memory is converted to bytes; for example 2048 becomes 2147483648.
                    // Converting to Long before multiplying avoids Int overflow, since 2048 * 1024
                    // * 1024 is past Int.MAX_VALUE.
                    DeviceMemory.getTotalFreeMem().toLong() * 1024 * 1024
                }

            // Free space must hold both the queued files and the new item, because all of them
            // will be written to storage.
            if (AvailableStorage < MediaFileUtils.getTotalLen(downloadfiles) + MediaFileUtils.getTotalLen(
                    selectList
                )
            ) {
                LogUtil.e(
                    TAG,
                    "onDownloadClicked AvailableStorage $AvailableStorage downloadSize ${MediaFileUtils.getTotalLen(
                        downloadfiles
                    )}" + "selectSize ${MediaFileUtils.getTotalLen(selectList)}"
                )
                dialogControl.showNotEnoughStorageDialog()
                return
            }
            if (!galleryViewModel.isWifiConnect()) {
                // Off Wi-Fi, the size limit counts bytes already downloaded plus the queued and
                // selected files.
                if (MediaFileUtils.isOver500M(
                        mainViewModel.downloadProgress.downloadedBytes,
                        downloadfiles,
                        selectList
                    )
                ) {
                    hideLowHdPreviewTips()
                    dialogControl.showTipFlacDialog()
                    return
                }
            }
            // On devices that support library material, an item may have secondary items. These
            // are loaded before the parent is queued.
            val capability = DeviceManager.deviceAbility()
            if (capability != null && capability.isLoadLibraryMaterialSupported) {
                val subMaterials: ArrayList<RemoteFileItem> =
                    mainViewModel.getSecondaryItemList(selectList)
                if (subMaterials.isNotEmpty()) {
                    downloadSubMaterial(selectList, subMaterials, true)
                } else {
                    mainViewModel.addDownloadFiles(selectList)
                    //更新当前单独页面的下载状态
                    item?.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    // Posted so the single-item page shows the waiting state at once.
                    EventBus.post(DownloadItemBus(item!!))
                }
            } else {
                mainViewModel.addDownloadFiles(selectList)
                //更新当前单独页面的下载状态
                item?.downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                EventBus.post(DownloadItemBus(item!!))
            }
            return
        }

        // No download is running, so only the selected item is counted.
        val selectList = arrayListOf(item)

        if (FeatureFlags.isRestricted()) {
            if (mainViewModel.isExistBall(selectList)) {
                dialogControl.showBallNotDownloadDialog()
                return
            }
        }

        if (mainViewModel.isDamageBall(selectList)) {
            FragmentToast.showToastResource(
                this,
                R.string.TIPS_Insufficient_material_to_download_and_create_a_panoramic_photo
            )
            return
        }

        //剩余空间不足
        val AvailableStorage =
            if (SystemPropertiesHelper.isSDStorage()) {
                SdCardManager.freeSdCardSize
            } else {
                DeviceMemory.getTotalFreeMem().toLong() * 1024 * 1024
            }

        // Only the selected file counts here, because nothing is queued.
        if (AvailableStorage < MediaFileUtils.getTotalLen(selectList)) {
            //弹框
            LogUtil.e(
                TAG,
                "onDownloadClicked AvailableStorage $AvailableStorage selectSize ${MediaFileUtils.getTotalLen(
                    selectList
                )}"
            )
            dialogControl.showNotEnoughStorageDialog()
            return
        }
        if (!galleryViewModel.isWifiConnect()) {
            if (MediaFileUtils.isOver500M(selectList)) {
                hideLowHdPreviewTips()
                // Under airspace restriction only the tip is shown, with no option to start fast
                // transmission.
                if (FeatureFlags.isRestricted()) {
                    dialogControl.showTipFlacDialog()
                    return
                }
                // The first callback runs on confirm and fails while flying. The second callback
                // leaves select mode.
                dialogControl.showStartFlacDialog({
                    if (galleryViewModel.isFlight()) {
                        dialogControl.showStartFlacFailDialog()
                    } else {
                        mainViewModel.startFastTransmitDirect.value = false
                    }
                }, {
                    mainViewModel.updateSelectMode(false)
                })
                return
            }
        }
        // Ball items set a preview level and return before the secondary-item path. Only isAtom3
        // devices let the user pick the level; other devices always use STANDARD.
        if (item.isBall()) {
            if (galleryViewModel.isAtom3()) {
                dialogControl.showBallLevelSetDialog {
                    mainViewModel.curPreviewLevel = it
                    mainViewModel.download(selectList, shareDownload)
                }
            } else {
                mainViewModel.curPreviewLevel = PreviewLevel.STANDARD
                mainViewModel.download(selectList, shareDownload)
            }
            return
        }
        val capability = DeviceManager.deviceAbility()
        if (capability != null && capability.isLoadLibraryMaterialSupported) {
            val subMaterials: ArrayList<RemoteFileItem> =
                mainViewModel.getSecondaryItemList(selectList)
            if (subMaterials.isNotEmpty()) {
                downloadSubMaterial(selectList, subMaterials, false, shareDownload)
            } else {
                mainViewModel.download(selectList, shareDownload)
            }
        } else {
            mainViewModel.download(selectList, shareDownload)
        }
    }

    /**
     * 下载子素材
     * @param selectList 父素材
     * @param subMaterials 子素材
     * @param isAppend 是否是添加下载
     */
    private fun downloadSubMaterial(
        selectList: ArrayList<RemoteFileItem>,
        subMaterials: ArrayList<RemoteFileItem>,
        isAppend: Boolean,
        shareDownload: ((PreviewLevel) -> Unit)? = null
    ) {
        // The loading dialog is dismissed in both onLoadFailed and onLoadFinished.
        showLoadingDialog()
        RequestManager.getInstance().loadSubListAndInfo(
            subMaterials,
            object : OnInfoLoadListener {
                override fun onStart() {
                }

                // Copies the loaded secondPager onto the entries with the same remotePath in
                // remoteFiles and in selectList. Entries with no match are left unchanged.
                override fun onItemLoaded(position: Int, remoteItem: RemoteFileItem) {
                    val listItem = remoteFiles.firstOrNull {
                        remoteItem.remotePath == it.remotePath
                    }
                    listItem?.let {
                        it.secondPager = remoteItem.secondPager
                    }

                    val curPagerItem = selectList.firstOrNull {
                        remoteItem.remotePath == it.remotePath
                    }
                    curPagerItem?.let {
                        it.secondPager = remoteItem.secondPager
                    }
                }

                // A failed load still queues or starts the parents, using whatever secondPager
                // they already hold, so the request is not dropped.
                override fun onLoadFailed() {
                    dismissLoadingDialog()
                    selectList.forEach { parent ->
                        parent.apply {
                            this.downloadInfo = ItemDownloadBean(
                                ItemDownloadState.DOWNLOAD_WAITING
                            )
                            if (isSecondaryItem()) {
                                secondPager.searchList.forEach {
                                    it.downloadInfo = ItemDownloadBean(
                                        ItemDownloadState.DOWNLOAD_WAITING
                                    )
                                }
                                // Cleared before refilling so a repeated load does not duplicate
                                // sub-items.
                                downloadSubItemList.clear()
                                addDownloadSubItemList(secondPager.searchList)
                            }
                        }
                        EventBus.post(DownloadItemBus(parent))
                    }
                    // isAppend decides whether the items join the running queue or start a new
                    // download.
                    if (isAppend) {
                        mainViewModel.addDownloadFiles(selectList)
                    } else {
                        mainViewModel.download(selectList, shareDownload)
                    }
                }

                override fun onLoadFinished() {
                    dismissLoadingDialog()
                    selectList.forEach { parent ->
                        parent.apply {
                            this.downloadInfo = ItemDownloadBean(
                                ItemDownloadState.DOWNLOAD_WAITING
                            )
                            if (isSecondaryItem()) {
                                secondPager.searchList.forEach {
                                    it.downloadInfo = ItemDownloadBean(
                                        ItemDownloadState.DOWNLOAD_WAITING
                                    )
                                }
                                downloadSubItemList.clear()
                                addDownloadSubItemList(secondPager.searchList)
                            }
                        }
                        EventBus.post(DownloadItemBus(parent))
                    }
                    if (isAppend) {
                        mainViewModel.addDownloadFiles(selectList)
                    } else {
                        mainViewModel.download(selectList, shareDownload)
                    }
                }
            }
        )
    }

    /**
     * Looks only at the item right after pos. It reports (that item, pos + 1) when its photo
     * second total is not completed. It reports (null, pos) when that total is completed or when
     * pos is the last position.
     */
    private fun findNextLoadPhotoSecondTotal(
        pos: Int,
        result: (RemoteFileItem?, Int) -> Unit
    ) {
        val remoteList = remotePreviewAdapter.remoteList
        if (pos < remoteList.size - 1) {
            remoteList.getOrNull(pos + 1)?.apply {
                if (isItemPhotoSecondTotalCompleted(this)) {
                    result.invoke(null, pos)
                } else {
                    result.invoke(remoteList[pos + 1], pos + 1)
                }
            }
        } else {
            result.invoke(null, pos)
        }
    }
}
