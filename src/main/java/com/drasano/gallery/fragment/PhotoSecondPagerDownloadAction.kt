/*
 * Each call builds a new function object bound to the fragment receiver, which its body never
 * uses.
 */
package com.drasano.gallery.fragment

/**
 * Fragment中大图下载时传入的空回调
 */

@Suppress("FunctionName")
fun PhotoSecondPagerFragment.PhotoSecondPagerDownloadAction() = object : () -> Unit {

    override fun invoke() {
    }
}
