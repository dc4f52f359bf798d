package com.drasano.decoder.utils

/**
 * Fields follow the H.264 VUI syntax elements, with flags held as Int. The nullable ones are only
 * signalled under an earlier flag; for example, colourDescriptionPresentFlag exists only when
 * videoSignalTypePresentFlag is 1.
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
    var vclHrdParametersPresentFlag: Int,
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
