package com.drasano.gallery.bean

import com.torrelin.database.entity.LocalFileItem
import com.drasano.gallery.enums.LocalStorageType
import java.util.ArrayList

/**
 * @Describe 跳转本地文件预览界面
 */
data class JumpLocalPreview(
    var isOpen: Boolean,
    var type: LocalStorageType = LocalStorageType.LOCAL,
    var localFiles: ArrayList<LocalFileItem> = arrayListOf(),
    var localPosition: Int = 0)
