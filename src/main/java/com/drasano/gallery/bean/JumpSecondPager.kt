package com.drasano.gallery.bean

/**
 * @Describe 跳转二级界面
 */
data class JumpSecondPager(
    var isOpen: Boolean,
    var remoteItem: RemoteFileItem? = null,
    var remotePosition: Int = 0)
