/*
 * Pairs a list of remote file items with start and end integers.
 */
package com.drasano.gallery.bean

import java.util.ArrayList

data class DownloadRemoteInfo(
    val list: ArrayList<RemoteFileItem>,
    val start: Int,
    val end: Int
)
