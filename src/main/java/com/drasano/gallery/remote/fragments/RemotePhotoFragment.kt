/*
 * Shows the photo part of the remote file list by giving the base fragment this layout's views and
 * pointing its list at remoteViewModel.photoList. Loading starts with a load-state check. It then
 * subscribes to gallery signals that re-run the display decision and to mainViewModel buses that
 * patch, replace or remove items. The update buses are ignored while the photo load state is known
 * and not SUCCESS. The delete buses rebuild the list, refresh the adapter, recount state and
 * restore the scroll position. Each handler edits the list first and then notifies remoteAdapter
 * at the same index.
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

/**
 * 远程照片所有
 */
class RemotePhotoFragment : BaseRemoteFragment<FragmentRemoteAllBinding>() {

    override val backTop: ImageButton get() = mBind.btnBackTop

    override val emptyView: TextView get() = mBind.tvEmptyView

    override val rootLoadView: RelativeLayout get() = mBind.rootLoad

    override val layoutLoadView: NestedScrollView get() = mBind.layoutLoad

    override val recycleView: RecyclerView get() = mBind.recycleView

    /**
     * This is a getter, not a copy, so every edit below changes remoteViewModel.photoList itself.
     */
    override val list: ArrayList<RemoteFileItem> get() = remoteViewModel.photoList

    override val loadType: LoadType get() = LoadType.PHOTO

    override fun onCreateViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRemoteAllBinding {
        // The container is not passed, so the root view is inflated without the parent's layout
        // params.
        return FragmentRemoteAllBinding.inflate(inflater)
    }

    override fun firstLoadData() {
        checkGalleryLoadState()
    }

    override fun firstLoadObserver() {
        galleryViewModel.apply {
            // Any change to isEnter, sdCardState, usbPortStatus or isA4GLink runs the same
            // resetContentShow.
            isEnter.observe(this@RemotePhotoFragment) {
                resetContentShow()
            }
            sdCardState.observe(this@RemotePhotoFragment) {
                resetContentShow()
            }
            usbPortStatus.observe(this@RemotePhotoFragment) {
                resetContentShow()
            }
            isA4GLink.observe(this@RemotePhotoFragment){
                resetContentShow()
            }
        }
        mainViewModel.apply {

            remoteUpdateBus.observe(this@RemotePhotoFragment) { data ->
                if (isLoadData) {
                    // When the loadState map is null, updates pass through. When the map exists, a
                    // PHOTO entry that is missing (null) or anything other than SUCCESS drops the
                    // batch. For example, a map holding only VIDEO to SUCCESS blocks photo
                    // updates.
                    if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) {
                        return@observe
                    }
                    if (data != null) {
                        data.forEach { i ->
                            val position = MediaFileUtils.getPositionOfRemoteFileList(list, i)
                            // A null or negative position means the item is not in the list. Date
                            // header rows are never replaced.
                            if (position != null && position >= 0 && !i.isDateHead) {
                                // The list keeps i.clone(), while the adapter is handed i itself.
                                list[position] = i.clone()
                                remoteAdapter?.updateItem(position, i)
                            }
                        }
                        // Runs once after the whole batch, not once per item.
                        updateLoadState()
                    }
                }
            }

            secondUpdateBus.observe(this@RemotePhotoFragment) { data ->
                if (isLoadData) {
                    if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) {
                        return@observe
                    }
                    // This bus carries a single item, so there is no loop. updateLoadState still
                    // runs even when the item was not found.
                    data?.also { i ->
                        val position = MediaFileUtils.getPositionOfRemoteFileList(list, i)
                        if (position != null && position >= 0 && !i.isDateHead) {
                            list[position] = i.clone()
                            remoteAdapter?.updateItem(position, i)
                        }
                        updateLoadState()
                    }
                }
            }
            // Unlike the two buses above, this one is not gated on isLoadData.
            remoteSecondUpdateBus.observe(this@RemotePhotoFragment) { data ->
                if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) {
                    return@observe
                }
                data?.forEach { i ->
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, i)
                    if (position != null && position >= 0 && !i.isDateHead) {
                        // Only secondPager is copied, so every other field of the existing entry
                        // is kept. The adapter gets that merged entry.
                        list[position].secondPager = i.secondPager
                        remoteAdapter?.updateItem(position, list[position])
                    }
                }
            }
            //更新属性数据
            remoteInfoUpdateBus.observe(this@RemotePhotoFragment) { data ->
                if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) {
                    return@observe
                }
                data?.forEach { i ->
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, i)
                    if (position != null && position >= 0 && !i.isDateHead) {
                        // Only remoteInfo is merged into the list entry, but the adapter is given
                        // the incoming item i.
                        list[position].remoteInfo = i.remoteInfo
                        remoteAdapter?.updateItem(position, i)
                    }
                }
            }

            remoteDeleteBus.observe(this@RemotePhotoFragment) { data ->
                if (data != null) {
                    // The scroll position is read before the list is replaced, so it can be
                    // restored after the adapter reloads.
                    val curPosition = rvMutativePosition
                    // This takes a collection of deletions. The secondDeleteBus path below uses
                    // the single-file variant.
                    val newList = MediaFileUtils.deleteRemoteFilesFromList(data, list)
                    // Clearing and refilling keeps the same list instance that the view model
                    // holds.
                    list.clear()
                    list.addAll(newList)
                    remoteAdapter?.updateAll(list)
                    updateLoadState()
                    scrollToCurrentPosition(curPosition)
                }
            }
            secondDeleteBus.observe(this@RemotePhotoFragment) { data ->
                if (data != null) {
                    val curPosition = rvMutativePosition
                    val newList = MediaFileUtils.deleteRemoteFileFromList(data, list)
                    list.clear()
                    list.addAll(newList)
                    remoteAdapter?.updateAll(list)
                    updateLoadState()
                    scrollToCurrentPosition(curPosition)
                }
            }
            deleteLocalBus.observe(this@RemotePhotoFragment) { data ->
                if (data != null) {
                    data.forEach { i ->
                        val camParams = DeviceManager.instance.camRevAllParams()
                        // When library material loading is supported and the media type matches a
                        // LocalSearchType, local copies are tracked inside second pagers rather
                        // than on the top-level item.
                        if (camParams?.loadLibraryMaterialSupported == true &&
                            LocalSearchType.matches(i.mediaType)) {
                            // Clear the local copy inside the second pager of items of the same file type
                            list.forEachIndexed { index, remoteItem ->
                                if (remoteItem.fileType?.code?.toInt() == i.mediaType?.toByte()?.toInt()){
                                    // Items match when fileType code and mediaType are equal as
                                    // ints. Only the first search entry whose localPath matches,
                                    // ignoring case, is cleared.
                                    remoteItem.secondPager.searchList.find { j ->
                                        j.localPath.equals(i.localAbsPath, ignoreCase = true)
                                    }?.let { second ->
                                        second.localPath = null
                                        // Re-evaluates the item's downloaded state now that one
                                        // local copy is gone.
                                        remoteItem.checkDownloaded()
                                        remoteAdapter?.updateItem(index,remoteItem)
                                    }
                                }
                            }
                        }else{
                            // Only the first top-level item whose localPath matches, ignoring
                            // case, is reset.
                            list.find { it.localPath.equals(i.localAbsPath, ignoreCase = true) }?.let { remote ->
                                val position = MediaFileUtils.getPositionOfRemoteFileList(list, remote)
                                if (position != null && position >= 0 && !remote.isDateHead) {
                                    remote.apply {
                                        // Drops every local-copy link together: path, synthesis
                                        // plan, download progress and ball detail.
                                        localPath = null
                                        synthesisPlan = null
                                        downloadInfo = ItemDownloadBean()
                                        ballDetail = null
                                    }
                                    list[position] = remote.clone()
                                    remoteAdapter?.updateItem(position, remote)
                                }
                            }
                        }
                    }
                }
            }
            // Same reset as the non-search branch of deleteLocalBus, with no camera parameter
            // check and no isLoadData or load-state gate.
            deleteSDCardBus.observe(this@RemotePhotoFragment){ data ->
                if (data != null) {
                    data.forEach { i ->
                        list.find { it.localPath.equals(i.localAbsPath, ignoreCase = true) }?.let { remote ->
                            val position = MediaFileUtils.getPositionOfRemoteFileList(list, remote)
                            if (position != null && position >= 0 && !remote.isDateHead) {
                                remote.apply {
                                    localPath = null
                                    synthesisPlan = null
                                    downloadInfo = ItemDownloadBean()
                                    ballDetail = null
                                }
                                list[position] = remote.clone()
                                remoteAdapter?.updateItem(position, remote)
                            }
                        }
                    }
                }
            }
        }
    }
}
