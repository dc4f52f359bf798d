/*
 * Wraps one download progress snapshot in a mutable, non-null property.
 */
package com.drasano.gallery.bean

data class DownloadProgressBus(
    var info: DownloadProgressInfo
)
