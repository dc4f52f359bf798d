/*
 * Wraps a list of file strings, defaulting to an empty list.
 */
package com.torrelin.protocol.data.bean

import java.util.ArrayList

data class RemoteFileListBean(
    var filelist: List<String> = ArrayList(),
)
