/*
 * Immutable page-load parameters: an optional CamRevFileNum, a LoadType, a start index and a
 * nullable lastName.
 */
package com.drasano.gallery.bean

import com.drasano.gallery.enums.LoadType
import com.torrelin.protocol.data.recv.camera.gallery.CamRevFileNum

data class LoadPageInfo(
    val sdFileNum: CamRevFileNum?, val loadType: LoadType,
    val startIndex: Int, val lastName: String?)
