/*
 * Helpers that report thumbnail-loading states. Both the "not needed" case and the "empty source"
 * case end in onLoadFinished, so the listener never hears a failure from them.
 */
package com.drasano.gallery.remote.request

import com.zenlenix.log.LogUtil
import com.drasano.gallery.remote.listener.OnInfoLoadListener

fun thumbnailNotNeeded(infoLoadListener: OnInfoLoadListener) {
    LogUtil.infoWithTag("RequestManager", "不需要加载缩略图")
    infoLoadListener.onLoadFinished()
}

fun loadMoreThumbnailStarted(infoLoadListener: OnInfoLoadListener) {
    infoLoadListener.onStart()
}

/**
 * An empty source is reported as a finished load, not a failed one.
 */
fun thumbnailSourceEmpty(infoLoadListener: OnInfoLoadListener) {
    LogUtil.infoWithTag("RequestManager", "加载缩略图素材为空")
    infoLoadListener.onLoadFinished()
}

fun loadMoreThumbnailFinished(infoLoadListener: OnInfoLoadListener) {
    infoLoadListener.onLoadFinished()
}
