/*
 * Reports a media operation outcome as a numeric camera mode plus a MediaOperaReason.
 */
package com.torrelin.protocol.data.bean

import unnamed.MediaOperaReason

data class MediaOperaResult(
    var cameraMode: Int,
    var reason: MediaOperaReason
)
