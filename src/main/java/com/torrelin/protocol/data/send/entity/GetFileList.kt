/*
 * File-list request paged by offset and fileNum; lastName nullable, requestID mutable.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.LocalSearchType

data class GetFileList(
    val mediaType: LocalSearchType, val offset: Short, val fileNum: Short,
    val lastName: String?, var requestID: Short = 0
)
