package com.drasano.gallery.bean

import java.util.ArrayList

/**
 * @Describe 跳转二级界面远程文件预览界面
 */
data class JumpRemotePreview(
    var isOpen: Boolean,
    var remoteFiles: ArrayList<RemoteFileItem> = arrayListOf(),
    var remotePosition: Int = 0)
