/*
 * Moves the pager to currentShareIndex, first stepping one page back when possible.
 */
package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import kotlinx.coroutines.delay

internal suspend fun LocalPreviewFragment.scrollToShareIndex() {
    LogUtil.infoWithTag("LocalPreviewFragment", "手机屏幕变更为横屏 CurrentItem:${mBind.viewPager2.currentItem} currentShareIndex:$currentShareIndex")
    // Index 0 has no previous page, so only the final jump runs.
    if(currentShareIndex>0){
        mBind.viewPager2.setCurrentItem(currentShareIndex - 1, false)
    }
    // With currentShareIndex 3, the pager goes to 2, waits 200 ms, then to 3.
    delay(200)
    mBind.viewPager2.setCurrentItem(currentShareIndex, false)
}
