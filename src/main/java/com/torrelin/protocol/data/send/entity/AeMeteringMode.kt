/*
 * Groups an AeMode, x and y coordinates and a LockStatus, with defaults of UNKNOWN, 0, 0 and
 * UNLOCK.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.AeMode
import unnamed.LockStatus

data class AeMeteringMode(
    var aeMode: AeMode = AeMode.UNKNOWN,
    var x: Int = 0,
    var y: Int = 0,
    var lockStatus: LockStatus = LockStatus.UNLOCK
)
