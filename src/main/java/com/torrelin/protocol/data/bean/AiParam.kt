/*
 * Pairs an AI execution mode, which defaults to AI_FOCUS, with a label and an integer value.
 */
package com.torrelin.protocol.data.bean

import unnamed.AiExecuteType

data class AiParam(
    var aiMode: AiExecuteType = AiExecuteType.AI_FOCUS,
    var lable: String,
    var param: Int
) {
    override fun toString(): String {
        return "AiParam(aiMode=$aiMode, lable=$lable, param=$param)"
    }
}
