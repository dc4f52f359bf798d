/*
 * Shows the video rows of the remote gallery. The overridden properties give the shared base
 * fragment the video list, read through remoteViewModel, along with the views of the layout
 * binding. firstLoadObserver subscribes to view-model buses that keep that list current. The
 * update, second-pager and info buses patch single rows in place. The delete bus rebuilds the
 * whole list. The local and SD-card delete buses clear local-copy data from rows whose local path
 * matches. Each patch writes to list first and then refreshes the same position in remoteAdapter,
 * so the rows and the adapter stay aligned.
 */
package com.drasano.gallery.remote.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.drasano.gallery.base.BaseRemoteFragment
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemoteAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.DeviceManager
import unnamed.LocalSearchType

class RemoteVideoFragment : BaseRemoteFragment<FragmentRemoteAllBinding>() {

    override val list: ArrayList<RemoteFileItem>
        get() = remoteViewModel.videoList

    /**
     * Used as the key into remoteViewModel's per-type load state map, which the update observers
     * check before patching.
     */
    override val loadType: LoadType
        get() = LoadType.VIDEO

    override val recycleView: RecyclerView
        get() = mBind.recycleView

    override val emptyView: TextView
        get() = mBind.tvEmptyView

    override val backTop: ImageButton
        get() = mBind.btnBackTop

    override val layoutLoadView: NestedScrollView
        get() = mBind.layoutLoad

    override val rootLoadView: RelativeLayout
        get() = mBind.rootLoad

    override fun onCreateViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentRemoteAllBinding {
        // Inflated without the container, so the root view gets no layout params from a parent at
        // this point.
        return FragmentRemoteAllBinding.inflate(inflater)
    }

    override fun firstLoadData() {
        checkGalleryLoadState()
    }

    override fun firstLoadObserver() {
        // Any change to these four states re-runs resetContentShow, and the emitted values
        // themselves are ignored.
        galleryViewModel.isEnter.observe(this) {
            resetContentShow()
        }
        galleryViewModel.sdCardState.observe(this) { resetContentShow() }
        galleryViewModel.usbPortStatus.observe(this) { resetContentShow() }
        galleryViewModel.isA4GLink.observe(this) { resetContentShow() }
        // Runs only once isLoadData is true. It is also skipped when a load state map exists and
        // its VIDEO entry is not SUCCESS, for example while a load is still in progress.
        mainViewModel.remoteUpdateBus.observe(this) { data ->
            if (isLoadData) {
                val loadState = remoteViewModel.loadState.value
                // A map with no VIDEO entry yields null, which is not SUCCESS, so the update is
                // skipped; only a null map lets it through.
                if (loadState != null && loadState[loadType] != GalleryLoadState.SUCCESS) {
                    return@observe
                }
                if (data != null) {
                    data.forEach { item ->
                        val rvLastPos = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                        // A null or negative position means the item is not in the list, and that
                        // item is dropped. Date header rows are never replaced.
                        if (rvLastPos != null && rvLastPos >= 0) {
                            if (!item.isDateHead) {
                                // The list stores a clone while the adapter receives the bus item
                                // itself, so later changes to the bus item do not reach the stored
                                // row.
                                list[rvLastPos] = item.clone()
                                remoteAdapter?.updateItem(rvLastPos, item)
                            }
                        }
                    }
                    // Called once after the whole batch rather than once per item.
                    updateLoadState()
                }
            }
        }
        // Unlike remoteUpdateBus, this observer does not wait for isLoadData. Only secondPager is
        // copied onto the existing row, and the row's other fields are kept.
        mainViewModel.remoteSecondUpdateBus.observe(this) { data ->
            val loadState = remoteViewModel.loadState.value
            if (loadState != null && loadState[loadType] != GalleryLoadState.SUCCESS) {
                return@observe
            }
            data?.forEach { item ->
                val rvLastPos = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                if (rvLastPos != null && rvLastPos >= 0) {
                    if (!item.isDateHead) {
                        list[rvLastPos].secondPager = item.secondPager
                        remoteAdapter?.updateItem(rvLastPos, list[rvLastPos])
                    }
                }
            }
        }

        // Only remoteInfo is copied onto the stored row, while the adapter is handed the incoming
        // item.
        mainViewModel.remoteInfoUpdateBus.observe(this) { data ->
            val loadState = remoteViewModel.loadState.value
            if (loadState != null && loadState[loadType] != GalleryLoadState.SUCCESS) {
                return@observe
            }
            data?.forEach { item ->
                val rvLastPos = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                if (rvLastPos != null && rvLastPos >= 0) {
                    if (!item.isDateHead) {
                        list[rvLastPos].remoteInfo = item.remoteInfo
                        remoteAdapter?.updateItem(rvLastPos, item)
                    }
                }
            }
        }
        mainViewModel.remoteDeleteBus.observe(this) { data ->
            if (data != null) {
                // The scroll position is captured before the list is replaced and passed to
                // scrollToCurrentPosition after the adapter refresh.
                val rvPos = rvMutativePosition
                val newList = MediaFileUtils.deleteRemoteFilesFromList(data, list)
                // The list is refilled in place because list is a getter-only property and cannot
                // be reassigned.
                this.list.clear()
                this.list.addAll(newList)
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(rvPos)
            }

        }
        //删除本地相册文件进行更新本地文件标签和下载进度
        mainViewModel.deleteLocalBus.observe(this) { data ->
            if (data != null) {
                data.forEach { deleteItem ->
                    val deviceAllParams = DeviceManager.getCamRevAllParams()
                    // When library-material support is on and the deleted media type is grouped,
                    // matching happens inside each row's secondPager search list. Any other delete
                    // is matched against a row's own localPath.
                    if (deviceAllParams != null && deviceAllParams.loadLibraryMaterialSupported && LocalSearchType.isGroupedMediaType(
                            deleteItem.mediaType
                        )
                    ) {
                        list.forEachIndexed { index, remote ->
                            if (remote.fileType?.code?.toInt() == deleteItem.mediaType?.toByte()?.toInt()) {
                                // This runs only for rows whose fileType code equals the deleted
                                // item's mediaType as a byte. The first pager entry whose
                                // localPath matches, ignoring case, is the one cleared.
                                val findPager =
                                    remote.secondPager.searchList.find {
                                        it.localPath.equals(
                                            deleteItem.localAbsPath, ignoreCase = true
                                        )
                                    }
                                if (findPager != null) {
                                    findPager.localPath = null
                                    // After the pager entry loses its path, the row re-runs
                                    // checkDownloaded and is refreshed at its own index.
                                    remote.checkDownloaded()
                                    remoteAdapter?.updateItem(index, remote)
                                }
                            }
                        }
                    } else {
                        // A delete with no row whose localPath matches is skipped. return@forEach
                        // moves on to the next deleted item only.
                        val findItem =
                            list.find { it.localPath.equals(deleteItem.localAbsPath, ignoreCase = true) }
                                ?: return@forEach
                        val rvLastPos = MediaFileUtils.getPositionOfRemoteFileList(list, findItem)
                        if (rvLastPos != null && rvLastPos >= 0) {
                            if (!findItem.isDateHead) {
                                // The row's local-copy data is dropped and downloadInfo is reset
                                // to a fresh bean, then a clone is stored back in the same slot.
                                findItem.localPath = null
                                findItem.synthesisPlan = null
                                findItem.downloadInfo = ItemDownloadBean()
                                findItem.ballDetail = null
                                list[rvLastPos] = findItem.clone()
                                remoteAdapter?.updateItem(rvLastPos, findItem)
                            }
                        }
                    }
                }
            }
        }
        //删除SD卡文件进行更新本地文件标签和下载进度
        mainViewModel.deleteSDCardBus.observe(this) { data ->
            if (data != null) {
                // SD-card deletes use the same path match and field reset as the non-grouped local
                // branch, with no grouped-media case. Deletes that match no row fall through the
                // null check.
                data.forEach { deleteItem ->
                    val findItem =
                        list.find { it.localPath.equals(deleteItem.localAbsPath, ignoreCase = true) }
                    if (findItem != null) {
                        val rvLastPos = MediaFileUtils.getPositionOfRemoteFileList(list, findItem)
                        if (rvLastPos != null && rvLastPos >= 0) {
                            if (!findItem.isDateHead) {
                                findItem.localPath = null
                                findItem.synthesisPlan = null
                                findItem.downloadInfo = ItemDownloadBean()
                                findItem.ballDetail = null
                                list[rvLastPos] = findItem.clone()
                                remoteAdapter?.updateItem(rvLastPos, findItem)
                            }
                        }
                    }
                }
            }
        }
    }
}
