/*
 * Pairs a remote file item with an optional thumbnail request.
 */
package com.drasano.gallery.bean

import com.torrelin.protocol.data.send.entity.CamGetFileThumbnail

data class GetThumbnailInfo(
    val item: RemoteFileItem,
    val request: CamGetFileThumbnail?
)
