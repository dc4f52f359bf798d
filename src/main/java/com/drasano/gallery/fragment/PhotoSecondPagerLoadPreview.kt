package com.drasano.gallery.fragment

import com.drasano.gallery.bean.RemoteFileItem
import kotlinx.coroutines.delay

/**
 * 用获取到的预览信息替换列表中的文件，再继续加载可见的第一个文件的预览
 */
suspend fun PhotoSecondPagerFragment.loadFilePreview(camFileThumbnail: RemoteFileItem?) {
    // A null result ends the chain: nothing is replaced and no further preview is loaded.
    val file = camFileThumbnail ?: return

    // Relies on RemoteFileItem equality; if the fetched item is not in the list, nothing updates
    // and the chain stops here too.
    val index = secondPagerAdapter.secondList.indexOf(file)
    if (index >= 0) {
        val fileItem = secondPagerAdapter.secondList[index] as RemoteFileItem
        secondPagerAdapter.secondList[index] =
            file.clone().apply {
                this.isSelect = fileItem.isSelect
                this.downloadInfo = fileItem.downloadInfo
                this.localPath = fileItem.localPath
            }
        secondPagerAdapter.updateViewHolder(index)
        rvPagerPointAdapter?.notifyItemChanged(index)
        // Keeps successive preview loads at least 100 ms apart.
        delay(100)
        findLoadVisibleFirstFilePreview()
    }
}
