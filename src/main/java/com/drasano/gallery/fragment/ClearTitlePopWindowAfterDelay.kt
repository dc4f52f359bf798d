/*
 * Runs in the fragment's lifecycleScope, so the reset is skipped if that lifecycle is destroyed
 * within 200 ms; returns the launched Job.
 */
package com.drasano.gallery.fragment

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟 200ms 后清空标题弹窗引用
 */
fun MainIndicatorFragment.clearTitlePopWindowAfterDelay() = lifecycleScope.launch {
    delay(200)
    titlePopWindow = null
}
