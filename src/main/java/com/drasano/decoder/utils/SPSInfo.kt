package com.drasano.decoder.utils

/**
 * Fields follow H.264 SPS syntax element names; pixel width is (picWidthInMbsMinus1 + 1) * 16, so
 * 119 gives 1920.
 */
data class SPSInfo(
    var profileIdc:Int,
    var levelIdc:Int,
    var seqParameterSetId:Int,
    // Present only for the High and other extended profiles (null otherwise). Each scaling list
    // holds the delta_scale values read, or null when its present flag is 0.
    var chromaFormatIdc:Int?,
    var separateColourPlaneFlag:Int?,
    var bitDepthLumaMinus8:Int?,
    var bitDepthChromaMinus8:Int?,
    var qpprimeYZeroTransformBypassFlag:Int?,
    var seqScalingMatrixPresentFlag:Int?,
    var seqScalingLists:List<List<Int>?>?,
    var log2MaxFrameNumMinus4:Int,
    var picOrderCntType:Int,
    var log2MaxPicOrderCntLsbMinus4:Int?,
    var deltaPicOrderAlwaysZeroFlag:Int?,
    var offsetForNonRefPic:Int?,
    var offsetForTopToBottomField:Int?,
    var numRefFramesInPicOrderCntCycle:Int?,
    var refFrames:List<Int>?,
    var maxNumRefFrames:Int,
    var gapsInFrameNumValueAllowedFlag:Int,
    var picWidthInMbsMinus1:Int,
    var picHeightInMapUnitsMinus1:Int,
    var frameMbsOnlyFlag:Int,
    var mbAdaptiveFrameFieldFlag:Int?,
    var direct8x8InferenceFlag:Int,
    var frameCroppingFlag:Int,
    var frameCropOffsets:List<Int>?,
    var vuiParameters: VUIParameters?
) {

}
