/*
 * Wraps one remote file item in a mutable, nullable property.
 */
package com.drasano.gallery.bean

data class DownloadSubItemBus(
    var item: RemoteFileItem? = null
)
