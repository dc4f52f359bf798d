package com.drasano.gallery.fragment

import com.zenlenix.log.LogUtil
import kotlinx.coroutines.delay

suspend fun RemotePreviewFragment.scrollToShareIndex() {
    LogUtil.infoWithTag(
        TAG,
        "手机屏幕变更为横屏 " +
                "CurrentItem:${mBind.viewPager2.currentItem} " +
                "currentShareIndex:$currentShareIndex"
    )
    if (currentShareIndex > 0) {
        // Jump to the previous page first, then back to the wanted one after a short delay
        mBind.viewPager2.setCurrentItem(
            currentShareIndex - 1, false
        )
    }
    // Waits 200 ms before the final jump. At index 0 there is no earlier page, so only this jump
    // happens.
    delay(1 * 200)
    mBind.viewPager2.setCurrentItem(
        currentShareIndex, false
    )
}
