/*
 * Merges one page of remote search results into the fragment's list and refreshes what is shown. A
 * result from a search that is no longer valid is dropped before any state changes. Otherwise the
 * page is marked for selection, merged into `list` with date headers, and given download and
 * synthesis state. Then the adapter is refreshed, `finishListener` is called and the SEARCH count
 * is updated. A null or empty page is reported as a failure.
 */
package com.drasano.gallery.base

import com.zenlenix.log.LogUtil
import com.drasano.gallery.bean.ItemDownloadBean
import com.drasano.gallery.bean.ItemDownloadState
import com.drasano.gallery.bean.RemoteFileItem
import com.drasano.gallery.enums.DownloadState
import com.drasano.gallery.enums.ImageRatio
import com.drasano.gallery.enums.LoadType
import com.drasano.gallery.remote.request.RequestManager
import com.drasano.gallery.remote.utils.MediaFileUtils
import unnamed.LocalSearchType

internal fun BaseRemoteFragment<*>.handleSearchPageResult(
    isRequestSearchStillValid: (() -> Boolean)?,
    loadTypeToload: LocalSearchType,
    imageRatioSearch: ImageRatio,
    searchResult: ArrayList<RemoteFileItem>?,
    finishListener: (isSuccess: Boolean, size: Int) -> Unit,
) {
    // A null `isRequestSearchStillValid` means every result is accepted. When it returns false,
    // the function returns early: `isLoadData` is not set and `finishListener` is never called.
    if (isRequestSearchStillValid != null && !isRequestSearchStillValid()) {
        LogUtil.infoWithTag("BaseRemoteFragment", "loadSearchPage 忽略过期搜索结果 loadType:${loadTypeToload} imageRatio:${imageRatioSearch}")
        return
    }
    isLoadData = true
    // A null page and an empty page both skip the block below and end in the failure branch, which
    // reports (false, 0).
    val newListAfterSearch = searchResult?.takeIf { it.isNotEmpty() }
    var success = false
    newListAfterSearch?.let {
        if (mainViewModel.isSelectModeEnabled()) {
            newListAfterSearch.forEach {
                it.isSelect = remoteViewModel.isFileItemSelect(it)
            }
        }
        LogUtil.infoWithTag("BaseRemoteFragment", "loadSearchPage 原数据大小:${newListAfterSearch.size} lastRemotePath:$lastRemotePath")
        if (newListAfterSearch.isNotEmpty() && newListAfterSearch.size > newListAfterSearch.lastIndex) {
            // The path is taken from the last item of the page as received, before sorting
            // reorders anything.
            lastRemotePath = newListAfterSearch[newListAfterSearch.lastIndex].remotePath
        }

        // Date headers are inserted during the merge, so `list.size` can exceed the page size.
        // Positions must be looked up in the merged list afterwards, which is why the lookups
        // below come after this call.
        MediaFileUtils.sortAndAddToRemoteListWithDate(list, newListAfterSearch)
        LogUtil.infoWithTag("BaseRemoteFragment", "loadSearchPage 插入日期后的数据大小:${list.size}")

        // Each queued download that is found in the merged list and is not a date header is shown
        // as waiting, but only while the global download state is DOWNLOADING.
        RequestManager.getInstance().getDownloadList().forEach {
            MediaFileUtils.getPositionOfRemoteFileList(list, it)?.let { pos ->
                if (pos >= 0 && !it.isDateHead && mainViewModel.downloadState.value == DownloadState.DOWNLOADING) {
                    list[pos].downloadInfo = ItemDownloadBean(ItemDownloadState.DOWNLOAD_WAITING)
                }
            }
        }

        mainViewModel.synthesisPlanLiveData.value?.let { syncPlan ->
            //合成列表更新
            newListAfterSearch.forEach { newItem ->
                if (newItem.isSameFile(syncPlan)) {
                    // Both branches copy the synthesis plan and reset the download info. Only the
                    // ball synthesis branch also copies the local path.
                    if (syncPlan.isBallSynthesis()) {
                        //球幕合成时底图文件需加载本地已下载路径
                        MediaFileUtils.getPositionOfRemoteFileList(list, syncPlan)?.let {
                            if (it >= 0) {
                                list[it].localPath = syncPlan.localPath
                                list[it].downloadInfo = ItemDownloadBean()
                                list[it].synthesisPlan = syncPlan.synthesisPlan
                            }
                        }

                    } else {
                        MediaFileUtils.getPositionOfRemoteFileList(list, syncPlan)?.let {
                            if (it >= 0) {
                                list[it].downloadInfo = ItemDownloadBean()
                                list[it].synthesisPlan = syncPlan.synthesisPlan
                            }
                        }
                    }
                }
            }
        }
        remoteAdapter?.updateAll(list)
        loadRemoteInfo(3)
        // The size reported is the page size, not the merged list size. For example, 20 new items
        // merged into a list that then holds 45 entries reports 20.
        finishListener.invoke(true, newListAfterSearch.size)
        remoteViewModel.updateLoadTypeSize(LoadType.SEARCH, list.size)

        success = true
    }
    // Even on failure, the SEARCH count is refreshed with the current list size, so the count
    // stays in step with `list`.
    if (!success) {
        finishListener.invoke(false, 0)
        remoteViewModel.updateLoadTypeSize(LoadType.SEARCH, list.size)
    }
}
