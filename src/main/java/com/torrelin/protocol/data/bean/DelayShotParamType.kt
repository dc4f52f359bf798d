/*
 * Lists the five delay-shot parameter kinds that DelayShotParam.paramType chooses between.
 */
package com.torrelin.protocol.data.bean

enum class DelayShotParamType {
    MAX_SPEED, INTERVAL, DURATION, SEQUENCE, DIRECTION,
}
