/*
 * Backs the "all files" tab of the remote gallery by handing BaseRemoteFragment its views, the ALL
 * load type and remoteViewModel.allList as the list it renders. When the connection changes it can
 * enter the gallery on the device and record the outcome in galleryViewModel. Bus observers on
 * mainViewModel then patch entries of that shared list in place and push each change to
 * remoteAdapter. Deletions rebuild the list and restore the scroll position, while local and
 * SD-card deletions clear the download state of matching entries. updateItemLocal turns a finished
 * download into a local file record and forwards it to whichever local tab is loaded.
 */
package com.drasano.gallery.remote.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.log.LocalFileManager
import com.drasano.gallery.base.BaseRemoteFragment
import com.drasano.gallery.bean.GalleryLoadBean
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemoteAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import java.io.File
import unnamed.DeviceManager
import unnamed.LocalFileDao
import unnamed.LocalSearchType

/**
 * 全部
 */
class RemoteAllFragment : BaseRemoteFragment<FragmentRemoteAllBinding>() {
    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRemoteAllBinding {
        return FragmentRemoteAllBinding.inflate(inflater)
    }

    override val recycleView: RecyclerView get() {
        return mBind.recycleView
    }

    /**
     * Every read and write through list acts on remoteViewModel.allList, so the in-place edits
     * below change the view model's data, not a fragment-owned copy.
     */
    override val list: ArrayList<RemoteFileItem> get() {
        return remoteViewModel.allList
    }

    override val backTop: ImageButton get() {
        return mBind.btnBackTop
    }

    override val emptyView: TextView get() {
        return mBind.tvEmptyView
    }

    override val layoutLoadView: NestedScrollView get() {
        return mBind.layoutLoad
    }

    override val rootLoadView: RelativeLayout get() {
        return mBind.rootLoad
    }

    /**
     * ALL is the key this tab uses for its entry in remoteViewModel.loadState and in every
     * GalleryLoadBean it posts.
     */
    override val loadType: LoadType get() {
        return LoadType.ALL
    }

    override fun firstLoadData() {
        checkGalleryLoadState()
    }

    override fun firstLoadObserver() {
        galleryViewModel.connectType.observe(this) {
            // Gallery entry is attempted only when connected, not in A4G link mode and not on an
            // external device. isEnter must not already be true, so a null value counts as not yet
            // entered.
            if (galleryViewModel.isConnect() && !galleryViewModel.isA4GLinkMode() && !galleryViewModel.isExternalDevice()) {
                if (galleryViewModel.isEnter.value != true) {
                    if (galleryViewModel.isSDReady()) {
                        // With a card present the tab shows LOADING and isJoinGalleryed stays true
                        // until the enterGallery callback stores the result in isEnter and clears
                        // the flag. The trailing 2 is passed through unchanged.
                        remoteViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.LOADING))
                        galleryViewModel.isJoinGalleryed.value = true
                        RequestManager.getInstance().enterGallery({
                            galleryViewModel.isEnter.value = it
                            galleryViewModel.isJoinGalleryed.value = false
                        }, 2)
                    } else {
                        remoteViewModel.updateLoadState(GalleryLoadBean(loadType, GalleryLoadState.NOCARD))
                    }
                }
            }
        }
        // Changes to entry state, SD card, USB port or A4G link all funnel into resetContentShow,
        // so the visible content is recomputed from whichever of them changed.
        galleryViewModel.isEnter.observe(this) {
            resetContentShow()
        }
        galleryViewModel.sdCardState.observe(this) {
            resetContentShow()
        }
        galleryViewModel.usbPortStatus.observe(this) {
            resetContentShow()
        }
        galleryViewModel.isA4GLink.observe(this) {
            resetContentShow()
        }
        mainViewModel.remoteUpdateBus.observe(this) {
            // Updates are dropped unless this tab's state is SUCCESS. A missing ALL entry also
            // returns, because null differs from SUCCESS, but a null loadState map lets updates
            // through.
            if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            if (it != null) {
                it.forEach { item ->
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (position != null && position >= 0) {
                        if (!item.isDateHead) {
                            // The list slot receives item.clone() while the adapter is given item
                            // itself.
                            list[position] = item.clone()
                            remoteAdapter?.updateItem(position, item)
                        }
                    }
                }
                // Runs once after the whole batch, not per item.
                updateLoadState()
            }
        }
        // Single-item form of remoteUpdateBus with the same SUCCESS guard and header check.
        mainViewModel.secondUpdateBus.observe(this) {item ->
            if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            if (item != null) {
                val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                if (position != null && position >= 0) {
                    if (!item.isDateHead) {
                        list[position] = item.clone()
                        remoteAdapter?.updateItem(position, item)
                    }
                }
                updateLoadState()
            }
        }
        mainViewModel.remoteSecondUpdateBus.observe(this) {
            if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            if (it != null) {
                it.forEach { item ->
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (position != null && position >= 0) {
                        if (!item.isDateHead) {
                            // Only secondPager is copied onto the existing entry, so its other
                            // fields are kept. The adapter gets that list entry, and
                            // updateLoadState is not called here.
                            list[position].secondPager = item.secondPager
                            remoteAdapter?.updateItem(position, list[position])
                        }
                    }
                }
            }
        }
        mainViewModel.remoteInfoUpdateBus.observe(this) {
            if (remoteViewModel.loadState.value != null && remoteViewModel.loadState.value!![loadType] != GalleryLoadState.SUCCESS) return@observe
            if (it != null) {
                it.forEach { item ->
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (position != null && position >= 0) {
                        if (!item.isDateHead) {
                            // Only remoteInfo is merged into the list entry, yet the adapter is
                            // handed the bus item, not list[position].
                            list[position].remoteInfo = item.remoteInfo
                            remoteAdapter?.updateItem(position, item)
                        }
                    }
                }
            }
        }
        mainViewModel.remoteDeleteBus.observe(this) {
            if (it != null) {
                //删除
                val currentPosition = rvMutativePosition
                val all = MediaFileUtils.deleteRemoteFilesFromList(it, list)
                // clear plus addAll refills the same list object instead of assigning a new one,
                // so remoteViewModel.allList keeps reflecting the filtered result.
                list.run {
                    clear()
                    addAll(all)
                }
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(currentPosition)
            }
        }
        mainViewModel.secondDeleteBus.observe(this) {
            if (it != null) {
                val currentPosition = rvMutativePosition
                // Same flow as remoteDeleteBus, but it goes through deleteRemoteFileFromList.
                val all = MediaFileUtils.deleteRemoteFileFromList(it, list)
                list.run {
                    clear()
                    addAll(all)
                }
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(currentPosition)
            }
        }
        mainViewModel.deleteLocalBus.observe(this) {
            // Clearing updateItemLocal first means its observer sees null and does nothing. The
            // it!! here throws if the bus is posted with null.
            remoteViewModel.updateItemLocal.value = null
            it!!.forEach { item ->
                if (DeviceManager.getCurrentDevice()
                        ?.loadLibraryMaterialSupported == true && LocalSearchType.isGroupedType(
                        item.mediaType
                    )
                ) {
                    list.forEachIndexed { index, remote ->
                        if (remote.fileType?.code?.toInt() == item.mediaType?.toByte()?.toInt()) {
                            val search =
                                remote.secondPager.searchList.find { it1 -> it1.localPath.equals(item.localAbsPath, true) }
                            // The matching search record loses its localPath and checkDownloaded
                            // re-derives the entry's downloaded state. Every matching entry in the
                            // list is updated, not just the first.
                            if (search != null) {
                                search.localPath = null
                                remote.checkDownloaded()
                                remoteAdapter?.updateItem(index, remote)
                            }
                        }
                    }
                } else {
                    // Paths are compared ignoring case, and only the first entry with that
                    // localPath is reset.
                    val find = list.find { it1 -> it1.localPath.equals(item.localAbsPath, true) }
                    if (find != null) {
                        val position = MediaFileUtils.getPositionOfRemoteFileList(list, find)
                        if (position != null && position >= 0) {
                            if (!find.isDateHead) {
                                // Clearing localPath, synthesisPlan and ballDetail and resetting
                                // downloadInfo to a fresh ItemDownloadBean returns the entry to a
                                // not-downloaded state.
                                find.localPath = null
                                find.synthesisPlan = null
                                find.downloadInfo = ItemDownloadBean()
                                find.ballDetail = null
                                list[position] = find.clone()
                                remoteAdapter?.updateItem(position, find)
                            }
                        }
                    }
                }
            }
        }
        // Same reset as the non-grouped branch of deleteLocalBus, applied to files removed from
        // the SD card.
        mainViewModel.deleteSDCardBus.observe(this) {
            remoteViewModel.updateItemLocal.value = null
            it!!.forEach { item ->
                val find = list.find { it1 -> it1.localPath.equals(item.localAbsPath, true) }
                if (find != null) {
                    val position = MediaFileUtils.getPositionOfRemoteFileList(list, find)
                    if (position != null && position >= 0) {
                        if (!find.isDateHead) {
                            find.localPath = null
                            find.synthesisPlan = null
                            find.downloadInfo = ItemDownloadBean()
                            find.ballDetail = null
                            list[position] = find.clone()
                            remoteAdapter?.updateItem(position, find)
                        }
                    }
                }
            }
        }
        remoteViewModel.updateItemLocal.observe(this) {
            // Null values are ignored, which the delete observers rely on when they reset this
            // LiveData.
            it?.let { item ->
                if (item.isBall()) {
                    // For ball items nothing happens until localPath is set. They are not written
                    // to LocalFileDao here, but ballSynthesisBus is raised.
                    if (item.localPath != null) {
                        val local = MediaFileUtils.remoteFileAttrToLocalFile(
                            item,
                            item.localPath!!
                        )
                        if (local != null) {
                            mainViewModel.ballSynthesisBus.value = true
                            val localList = arrayListOf(local)
                            // The two checks split on isStorageSDCard, so when it answers the same
                            // both times at most one of the local or SD-card buses is posted.
                            if (mainViewModel.isLocalFragmentLoaded && !mainViewModel.isStorageSDCard()) {
                                mainViewModel.remoteAddLocalBus.value = localList
                            }
                            if (mainViewModel.isLocalSDCardFragmentLoaded && mainViewModel.isStorageSDCard()) {
                                mainViewModel.remoteAddSDCardBus.value = localList
                            }
                        }
                    }
                } else {
                    val local = MediaFileUtils.remoteFileAttrToLocalFile(
                        item,
                        item.localPath!!
                    )
                    if (local != null) {
                        val arrayListOf = arrayListOf(local)
                        // The record is saved to LocalFileDao before the media notification and
                        // before it is forwarded to the other tabs.
                        LocalFileDao.saveAll(arrayListOf.toList())
                        arrayListOf.forEach {
                            val path = it.localAbsPath
                            if (path != null) {
                                LocalFileManager.getInstanceLazy().notifyMediaAdded(File(path))
                            }
                        }
                        if (mainViewModel.isLocalFragmentLoaded && !mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddLocalBus.value = arrayListOf
                        }
                        if (mainViewModel.isLocalSDCardFragmentLoaded && mainViewModel.isStorageSDCard()) {
                            mainViewModel.remoteAddSDCardBus.value = arrayListOf
                        }
                    }
                }
            }
        }
    }
}
