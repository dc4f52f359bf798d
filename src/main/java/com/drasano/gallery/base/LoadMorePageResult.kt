/*
 * Merges a newly loaded page of remote files into the fragment's list and refreshes the related
 * state. For a non-empty page it restores selection flags and records the last item's remotePath.
 * It inserts the items with their dates, marks queued downloads as waiting and applies a matching
 * synthesis plan. It then updates the adapter and starts further info loading. finishListener gets
 * true with the page size, while a null or empty page gives false and 0. In both cases the view
 * model receives the list's current size for this loadType.
 */
package com.drasano.gallery.base

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.DeviceManager

internal suspend fun loadMorePageResult(
    fragment: BaseRemoteFragment<*>,
    items: ArrayList<RemoteFileItem>?,
    finishListener: (Boolean, Int) -> Unit
) {
    // Set on every call, including a null or empty page.
    fragment.isLoadData = true
    items?.takeIf { it.isNotEmpty() }?.let {
        // Selection is restored only while select mode is on; otherwise isSelect stays as the page
        // delivered it.
        if (fragment.mainViewModel.isSelectModeEnabled()) {
            for (item in it) {
                item.isSelect = fragment.remoteViewModel.isFileItemSelect(item)
            }
        }
        LogUtil.infoWithTag(
            "BaseRemoteFragment",
            "加载类型:${fragment.loadType} 原数据大小:${it.size}"
        )
        if (it.isNotEmpty() && it.size > it.lastIndex) {
            fragment.lastRemotePath = it[it.lastIndex].remotePath
        }
        // The items are inserted with their dates, so the list can grow by more than the page
        // size, which is what the second log line reports.
        MediaFileUtils.sortAndAddToRemoteListWithDate(fragment.list, it)
        LogUtil.infoWithTag(
            "BaseRemoteFragment",
            "加载类型:${fragment.loadType} 插入日期后的数据大小:${fragment.list.size}"
        )
        // A queued download is marked waiting only if it is found in the list (index >= 0), is not
        // a date head, and downloadState is currently DOWNLOADING.
        for (item in RequestManager.instance.getDownloadList()) {
            MediaFileUtils.getPositionOfRemoteFileList(fragment.list, item)?.let {
                if (it >= 0 && !item.isDateHead) {
                    if (fragment.mainViewModel.downloadState.value == DownloadState.DOWNLOADING) {
                        fragment.list[it].downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                    }
                }
            }
        }

        // The pending plan is applied only if some item on this page is the same file. The matched
        // list entry gets a fresh download bean and the plan, and for ball synthesis also the
        // plan's localPath.
        fragment.mainViewModel.synthesisPlanLiveData.value?.apply {
            for (item in it) {
                if (item.isSameFile(this)) {
                    if (this.isBallSynthesis()) {
                        MediaFileUtils.getPositionOfRemoteFileList(fragment.list, this)?.let {
                            if (it >= 0) {
                                fragment.list[it].localPath = this.localPath
                                fragment.list[it].downloadInfo = ItemDownloadBean()
                                fragment.list[it].synthesisPlan = this.synthesisPlan
                            }
                        }
                    } else {
                        MediaFileUtils.getPositionOfRemoteFileList(fragment.list, this)?.let {
                            if (it >= 0) {
                                fragment.list[it].downloadInfo = ItemDownloadBean()
                                fragment.list[it].synthesisPlan = this.synthesisPlan
                            }
                        }
                    }
                }
            }
        }
        fragment.remoteAdapter?.updateAll(fragment.list)
        fragment.loadRemoteInfo(2)

        // The second-pager load runs only when camParams exists and loadLibraryMaterialSupported
        // is true; a null at either level skips it.
        DeviceManager.instance.camParams?.loadLibraryMaterialSupported?.let { supported ->
            if (supported) {
                fragment.loadRemoteSecondPager(it)
            }
        }

        // The listener gets the page's own size, not the merged list size that is passed to
        // updateLoadTypeSize.
        finishListener.invoke(true, it.size)
        fragment.remoteViewModel.updateLoadTypeSize(fragment.loadType, fragment.list.size)
    } ?: run {
        // A null or empty page reports failure with count 0, yet the size update still runs, so
        // the stored size matches the unchanged list.
        finishListener.invoke(false, 0)
        fragment.remoteViewModel.updateLoadTypeSize(fragment.loadType, fragment.list.size)
    }
}
