/*
 * Groups a camera submode with its display label and mode parameters, all mutable.
 */
package com.torrelin.protocol.data.bean

import unnamed.CameraSubMode

data class CameraParam(
    var cameraSubMode: CameraSubMode,
    var lable: String,
    var modeParam: CamProModeParam
)
