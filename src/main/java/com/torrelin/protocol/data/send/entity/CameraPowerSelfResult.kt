/*
 * Mutable data class recording camera self-check outcomes: five error flags and three correction
 * flags.
 */
package com.torrelin.protocol.data.send.entity

/**
 * All flags default false, so unset means no error and not corrected.
 */
data class CameraPowerSelfResult(
    var cameraError: Boolean = false,
    var opticalFlowCameraError: Boolean = false,
    var dpcHighError: Boolean = false,
    var dpcDarkSpotError: Boolean = false,
    var fpcCorrectStateError: Boolean = false,
    var is1080PCorrect: Boolean = false,
    var is4KCorrect: Boolean = false,
    var is4_3Correct: Boolean = false
)
