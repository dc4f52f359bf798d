/*
 * Holds the decoded H.264 vui_parameters() syntax elements as plain mutable values. Each presence
 * flag is a non-null Int, and the elements that the syntax carries only under a flag are nullable.
 * The NAL and VCL HRD blocks share the one HrdParameters shape.
 */
package com.drasano.decoder.utils

/**
 * Nullability follows the H.264 syntax's nesting. sarWidth and sarHeight appear only when
 * aspectRatioIdc is 255 (Extended_SAR). colourDescriptionPresentFlag is itself nullable because it
 * sits under videoSignalTypePresentFlag. lowDelayHrdFlag appears only when either HRD presence
 * flag is 1. Data class equality compares every field, including the nested HRD lists.
 */
data class VUIParameters(
    var aspectRatioInfoPresentFlag: Int,
    var aspectRatioIdc: Int?,
    var sarWidth: Int?,
    var sarHeight: Int?,
    var overscanInfoPresentFlag: Int,
    var overscanAppropriateFlag: Int?,
    var videoSignalTypePresentFlag: Int,
    var videoFormat: Int?,
    var videoFullRangeFlag: Int?,
    var colourDescriptionPresentFlag: Int?,
    var colourPrimaries: Int?,
    var transferCharacteristics: Int?,
    var matrixCoefficients: Int?,
    var chromaLocInfoPresentFlag: Int,
    var chromaSampleLocTypeTopField: Int?,
    var chromaSampleLocTypeBottomField: Int?,
    var timingInfoPresentFlag: Int,
    var numUnitsInTick: Int?,
    var timeScale: Int?,
    var fixedFrameRateFlag: Int?,
    var nalHrdParametersPresentFlag: Int,
    var nalHrdParameters: HrdParameters?,
    var vclHrdParametersPresentFlag: Int,
    var vclHrdParameters: HrdParameters?,
    var lowDelayHrdFlag: Int?,
    var picStructPresentFlag: Int,
    var bitstreamRestrictionFlag: Int,
    var motionVectorsOverPicBoundariesFlag: Int?,
    var maxBytesPerPicDenom: Int?,
    var maxBitsPerMbDenom: Int?,
    var log2MaxMvLengthHorizontal: Int?,
    var log2MaxMvLengthVertical: Int?,
    var numReorderFrames: Int?,
    var maxDecFrameBuffering: Int?
)

/** The H.264 hrd_parameters() elements; the three lists hold one entry per schedule, cpbCntMinus1 + 1. */
data class HrdParameters(
    var cpbCntMinus1: Int,
    var bitRateScale: Int,
    var cpbSizeScale: Int,
    var bitRateValueMinus1: List<Int>,
    var cpbSizeValueMinus1: List<Int>,
    var cbrFlag: List<Int>,
    var initialCpbRemovalDelayLengthMinus1: Int,
    var cpbRemovalDelayLengthMinus1: Int,
    var dpbOutputDelayLengthMinus1: Int,
    var timeOffsetLength: Int
)
