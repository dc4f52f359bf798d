/*
 * Runs the collection (COLLECT) tab of the remote gallery. It backs its RecyclerView with
 * remoteViewModel.collectionList and supplies the views and load type that BaseRemoteFragment
 * works with. firstLoadObserver makes four device and link state streams each call
 * resetContentShow, and subscribes to mainViewModel buses that carry item updates, second-pager
 * and remote-info changes, remote deletions, and deletions of local or SD-card copies. Each bus
 * handler finds entries in the shared list through MediaFileUtils.getPositionOfRemoteFileList,
 * changes or replaces them, and pushes the changes to remoteAdapter. The update handlers drop
 * events until the COLLECT load state is SUCCESS, EMPTY or TIMEOUT, or the state map itself is
 * null.
 */
package com.drasano.gallery.remote.fragments

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.torrelin.database.entity.LocalFileItem
import com.torrelin.protocol.data.bean.UsbPortStatus
import com.drasano.gallery.base.BaseRemoteFragment
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.databinding.FragmentRemoteAllBinding
import com.drasano.gallery.enums.GalleryLoadState
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.adapter.RemoteAdapter
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.DeviceManager
import unnamed.LocalSearchType

class RemoteCollectionFragment : BaseRemoteFragment<FragmentRemoteAllBinding>() {

    override fun onCreateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRemoteAllBinding {
        // Inflates without the container, so the binding's root is not attached to it here.
        return FragmentRemoteAllBinding.inflate(inflater)
    }

    override val recycleView: RecyclerView get() {
        return mBind.recycleView
    }

    override val backTop: ImageButton get() {
        return mBind.btnBackTop
    }

    /**
     * Registers every observer with this fragment as lifecycle owner, so callbacks stop when the
     * fragment is destroyed.
     */
    override fun firstLoadObserver() {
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
        // Receives a batch of changed items. Top-level entries are replaced by clones and the
        // batch is merged into the list.
        mainViewModel.remoteUpdateBus.observe(this) {

            // only apply updates once this page's load has finished
            if (!isLoadData || (remoteViewModel.loadState.value != null &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.SUCCESS &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.EMPTY &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.TIMEOUT)
            ) {
                // Skips when no data has been loaded yet, or when the COLLECT entry holds any
                // other state. An absent COLLECT key reads as null, which matches none of the
                // three states, so it also skips. A null map lets the update through.
                return@observe
            }

            it?.let {
                for (item in it) {
                    // A null or negative index means the item is not in this tab's list, so only
                    // the merge below sees it.
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (index != null && index >= 0) {
                        // Date header rows are never replaced by incoming items.
                        if (!item.isDateHead) {
                            // The list keeps item.clone() while the adapter is handed the incoming
                            // object.
                            list[index] = item.clone()
                            remoteAdapter?.updateItem(index, item)
                        }
                    }
                }

                // The whole batch, found or not, goes to updateRemoteCollectList. The adapter is
                // then rebuilt from the full list, and the empty and loaded views are
                // re-evaluated.
                MediaFileUtils.updateRemoteCollectList(list, it)

                remoteAdapter?.updateAll(list)
                updateLoadState()
            }
        }


        //handle second item model update
        mainViewModel.secondUpdateBus.observe(this) { item ->

            if (!isLoadData || (remoteViewModel.loadState.value != null &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.SUCCESS &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.EMPTY &&
                        remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.TIMEOUT)
            ) {
                // Same guard as the batch handler. The single item below is wrapped in a
                // one-element list for the merge.
                return@observe
            }

            item?.let {
                val index = MediaFileUtils.getPositionOfRemoteFileList(list, it)
                if (index != null && index >= 0) {
                    if (!item.isDateHead) {
                        list[index] = it.clone()
                        remoteAdapter?.updateItem(index, it)
                    }
                }

                MediaFileUtils.updateRemoteCollectList(list, arrayListOf(it))
                remoteAdapter?.updateAll(list)
                updateLoadState()
            }
        }

        //handle second pager item update
        mainViewModel.remoteSecondUpdateBus.observe(this) {

            // Unlike the two handlers above, this guard ignores isLoadData and checks only the
            // load state.
            if (remoteViewModel.loadState.value != null &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.SUCCESS &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.EMPTY &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.TIMEOUT
            ) {
                return@observe
            }

            it?.let {
                for (item in it) {
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (index != null && index >= 0) {
                        if (!item.isDateHead) {
                            // Changes the existing entry in place, copying only secondPager. The
                            // rest of the entry stays as it was.
                            list[index].apply {
                                secondPager = item.secondPager
                            }
                            remoteAdapter?.updateItem(index, list[index])
                        }
                    }
                }
            }
        }

        //update remote info
        mainViewModel.remoteInfoUpdateBus.observe(this) {
            // Same state-only guard as the second-pager handler.
            if (remoteViewModel.loadState.value != null &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.SUCCESS &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.EMPTY &&
                remoteViewModel.loadState.value?.get(loadType) != GalleryLoadState.TIMEOUT
            ) {
                return@observe
            }

            it?.let {
                for (item in it) {
                    val index = MediaFileUtils.getPositionOfRemoteFileList(list, item)
                    if (index != null && index >= 0) {
                        if (!item.isDateHead) {
                            // Only remoteInfo is copied into the stored entry. updateItem then
                            // receives the incoming item rather than list[index].
                            list[index].apply {
                                remoteInfo = item.remoteInfo
                            }
                            remoteAdapter?.updateItem(index, item)
                        }
                    }
                }
            }
        }

        //delete remote item
        mainViewModel.remoteDeleteBus.observe(this) {
            it?.let {
                // The scroll position is read before the list is rebuilt, so
                // scrollToCurrentPosition can restore it after updateAll.
                val position = rvMutativePosition
                val deletedList = MediaFileUtils.deleteRemoteFilesFromList(it, list)
                // Clears and refills the view model's list instance rather than replacing it,
                // because every other handler reads the same object through the list getter.
                list.clear()
                list.addAll(deletedList)
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(position)
            }
        }

        //delete second page item
        mainViewModel.secondDeleteBus.observe(this) {
            it?.let {
                val position = rvMutativePosition
                // Uses the single-item deletion helper for second-page deletions. Otherwise this
                // works the same as the batch deletion above.
                val deletedList = MediaFileUtils.deleteRemoteFileFromList(it, list)
                list.clear()
                list.addAll(deletedList)
                remoteAdapter?.updateAll(list)
                updateLoadState()
                scrollToCurrentPosition(position)
            }
        }

        // Local copies were deleted, so matching remote entries are reset to the not-downloaded
        // state.
        mainViewModel.deleteLocalBus.observe(this) {

            it?.let {

                //needUpdateList
                val updateList = arrayListOf<RemoteFileItem>()

                for (item in it) {
                    // Device parameters are read again for each deleted item.
                    val camRevAllParams = DeviceManager.camRevParamsV1
                    // The second-pager branch is taken only when library material loading is
                    // supported and the media type matches. Any other case falls back to matching
                    // top-level entries by localPath.
                    if (camRevAllParams?.loadLibraryMaterialSupported == true && LocalSearchType.matchesMediaType(
                            item.mediaType
                        )
                    ) {
                        for ((idx, i) in list.withIndex()) {
                            // Compares the entry's file type code with the deleted item's media
                            // type, both converted through Byte to Int.
                            if (i.fileType?.code?.toInt() == item.mediaType?.toByte()?.toInt()) {
                                val firstOrNull =
                                    i.secondPager.searchList.firstOrNull { v -> v.localPath.equals(item.localAbsPath, true) }
                                    firstOrNull?.let { second ->
                                        second.localPath = null
                                        // Recomputes the parent entry's downloaded status after
                                        // one of its second-pager files loses its local path.
                                        i.checkDownloaded()
                                        remoteAdapter?.updateItem(idx, i)
                                    }
                            }
                        }
                    } else {
                        //normal
                        list.firstOrNull { v -> v.localPath.equals(item.localAbsPath, true) }
                            ?.let { v ->
                                val index = MediaFileUtils.getPositionOfRemoteFileList(list, v)
                                if (index != null && index >= 0) {
                                    if (!v.isDateHead) {
                                        // Resets the local-copy fields, and gives the entry a
                                        // fresh ItemDownloadBean as its download state.
                                        v.localPath = null
                                        v.synthesisPlan = null
                                        v.downloadInfo = ItemDownloadBean()
                                        v.ballDetail = null

                                        // The mutated entry is collected so the merge below can
                                        // apply it.
                                        updateList.add(v)

                                        // The mutated original stays in updateList while the list
                                        // slot gets a clone of it.
                                        list[index] = v.clone()
                                        remoteAdapter?.updateItem(index, v)
                                    }
                                }
                            }
                        // Sits inside the per-item loop, so this merge and the full refresh run
                        // after every deleted item in this branch. updateList holds every entry
                        // reset so far.
                        MediaFileUtils.updateRemoteCollectList(list, updateList)
                        remoteAdapter?.updateAll(list)
                    }
                }

            }
        }

        // Applies the same reset as the normal local-deletion branch. There is no second-pager
        // path and no load-state check, and the merge runs once after the loop.
        mainViewModel.deleteSDCardBus.observe(this) {
            it?.let {

                val updateList = arrayListOf<RemoteFileItem>()
                for (item in it) {
                    list.firstOrNull { v -> v.localPath.equals(item.localAbsPath, true) }
                        ?.let { v ->
                            val index = MediaFileUtils.getPositionOfRemoteFileList(list, v)
                            if (index != null && index >= 0) {
                                if (!v.isDateHead) {
                                    v.localPath = null
                                    v.synthesisPlan = null
                                    v.downloadInfo = ItemDownloadBean()
                                    v.ballDetail = null

                                    updateList.add(v)

                                    list[index] = v.clone()
                                    remoteAdapter?.updateItem(index, v)
                                }
                            }
                        }
                }

                MediaFileUtils.updateRemoteCollectList(list, updateList)
                remoteAdapter?.updateAll(list)
            }
        }
    }


    override fun firstLoadData() {
        // First load only checks the gallery load state. Data reaches the list through the view
        // model and the buses above.
        checkGalleryLoadState()
    }

    override val list: ArrayList<RemoteFileItem> get() {
        // Returns the view model's collection list, so all handlers here change shared view-model
        // state.
        return remoteViewModel.collectionList
    }

    override val emptyView: TextView get() {
        return mBind.tvEmptyView
    }

    override val loadType: LoadType get() {
        // Selects the COLLECT entry of remoteViewModel.loadState that the guards above read.
        return LoadType.COLLECT
    }

    override val layoutLoadView: NestedScrollView get() {
        return mBind.layoutLoad
    }

    override val rootLoadView: RelativeLayout get() {
        return mBind.rootLoad
    }

}
