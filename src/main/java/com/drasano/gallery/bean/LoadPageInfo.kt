package com.drasano.gallery.bean

import com.drasano.gallery.enums.LoadType
import unnamed.FileNumber

/**
 * There are no defaults, so every field must be passed, including the nullable ones.
 */
data class LoadPageInfo(
    val SdFileNum: FileNumber?, val loadType: LoadType,
    val startIndex: Int, val lastName: String?)
