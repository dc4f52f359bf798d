package com.torrelin.protocol.data.send.entity

import unnamed.ByteIndicatorAlt
import unnamed.KeyType
import unnamed.WheelType

/**
 * 个性按键
 */
data class RemoterSelfButton2(
    var keyType: KeyType,
    var wheelType: WheelType,
    var functionType: ByteIndicatorAlt
)
