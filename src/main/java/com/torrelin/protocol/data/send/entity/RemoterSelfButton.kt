/*
 * Groups a key, its action type and the assigned ByteIndicator function.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.ActionType
import unnamed.ByteIndicator
import unnamed.KeyType

data class RemoterSelfButton(
    var keyType: KeyType,
    var actionType: ActionType,
    var functionType: ByteIndicator,
)
