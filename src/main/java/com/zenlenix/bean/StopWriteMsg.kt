package com.zenlenix.bean

import com.zenlenix.enums.StorageMode

/** 关闭码流存储 */
data class StopWriteMsg(val path: String, val storageMode: StorageMode)
