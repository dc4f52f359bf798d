/*
 * Pairs a delay-shot parameter kind, MAX_SPEED unless given, with a label and mode parameters.
 */
package com.torrelin.protocol.data.bean

data class DelayShotParam(
    var paramType: DelayShotParamType = DelayShotParamType.MAX_SPEED,
    var lable: String,
    var modeParam: CamProModeParam
)
