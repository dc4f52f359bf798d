/*
 * Mutable data class holding camera feature on/off switches plus two raw integer masks, compared
 * and copied field by field.
 */
package com.torrelin.protocol.data.send.entity

/**
 * Defaults: photo GPS starts enabled, every other switch disabled, both masks zero.
 */
data class CameraFunction(
    var isWaterMarkerOpen: Boolean = false,
    var isPhotoGpsOpen: Boolean = true,
    var isPreviewOpen: Boolean = false,
    var isHighJpegOpen: Boolean = false,
    var isH265Open: Boolean = false,
    var isH265PreviewOpen: Boolean = false,
    var isDefog: Boolean = false, //去雾
    var isTargetAutoCenter: Boolean = false, //目标自动居中
    var isRemoteSemiButton: Boolean = false, //默认全按钮 false 半按钮还是全按钮
    var functionMask: Int = 0,
    var functionMask2: Int = 0
)
