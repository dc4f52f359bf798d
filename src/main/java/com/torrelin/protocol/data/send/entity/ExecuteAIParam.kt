/*
 * Holds an AI execution type and two integer parameters, which default to AI_FOCUS and zeros, and
 * sorts the type into groups that can overlap.
 */
package com.torrelin.protocol.data.send.entity

import unnamed.AiExecuteType

data class ExecuteAIParam(
    var executeType: AiExecuteType = AiExecuteType.AI_FOCUS,
    var param1: Int = 0,
    var param2: Int = 0
) {
    /**
     * True for any of these eight types.
     */
    fun isShortFilm(): Boolean {
        return executeType == AiExecuteType.CIRCLE
                || executeType == AiExecuteType.SCREW
                || executeType == AiExecuteType.COMET
                || executeType == AiExecuteType.SKYWARD
                || executeType == AiExecuteType.RECESS
                || executeType == AiExecuteType.HITCHCOCK
                || executeType == AiExecuteType.WEIGHTLESS_SHUTTLE
                || executeType == AiExecuteType.SHIFT
    }

    /**
     * AI_FOLLOW and AI_ADJOINT are both track and follow modes.
     */
    fun isTrackMode(): Boolean {
        return executeType == AiExecuteType.AI_FOLLOW
                || executeType == AiExecuteType.AI_ADJOINT
    }

    /**
     * Adds AI_FOCUS to the track types, so the default instance is a follow mode and a focus mode
     * but not a track mode.
     */
    fun isFollowMode(): Boolean {
        return executeType == AiExecuteType.AI_FOLLOW
                || executeType == AiExecuteType.AI_ADJOINT
                || executeType == AiExecuteType.AI_FOCUS
    }

    fun isFocusMode(): Boolean {
        return executeType == AiExecuteType.AI_FOCUS
    }
}
