/*
 * Parses an H.264 sequence parameter set payload into SPSInfo, lets main change its
 * reference-frame counts, and writes it back. parseSPS reads the bits through a BitReader in
 * syntax order. It hands the optional scaling lists, VUI and HRD blocks to parseScalingList,
 * parseVUIParameters and parseHrdParameters. regenerateSPS and the write functions follow the same
 * order with a BitWriter, so a field added on one side has to be added at the same spot on the
 * other. Exp-Golomb reading and writing sit under both sides, and the regenerated bytes carry no
 * emulation prevention until addEmulationPrevention adds it.
 */
package com.drasano.decoder.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import unnamed.ByteUtils

fun main() {
    val s = "42801fda014016e948283030368509a8"

    // The payload must start at profile_idc, since parseSPS reads its first byte as that field,
    // and it must hold no emulation prevention bytes, since none are removed on reading.
    val bytes = ByteUtils.hexToBytes(s)!!
    val parseSPS = parseSPS(bytes)
    println("Original SPS: $parseSPS")

    // max_num_ref_frames is a ue(v) field, so a new value can change its bit length and shift
    // every later field; that is why the whole SPS is regenerated instead of patched.
    parseSPS.maxNumRefFrames = 5

    // The safe call skips this when no VUI block was parsed; otherwise the buffering bound is set
    // equal to the new reference count.
    parseSPS.vuiParameters?.maxDecFrameBuffering = parseSPS.maxNumRefFrames

    val regenerateSPS = regenerateSPS(parseSPS)

    FileOutputStream(File("C:\\Users\\Administrator\\Desktop\\新建文件夹", "test.data")).use { fos ->
        val head = ByteUtils.hexToBytes("0000000167")
        // The fixed hex prefix goes out as is; only the regenerated payload passes through
        // addEmulationPrevention.
        fos.write(head)
        fos.write(addEmulationPrevention(regenerateSPS))
    }

    // This encodes the bytes from regenerateSPS before emulation prevention, so they differ from
    // the file's payload whenever a 00 00 followed by a byte of 0x03 or less occurs.
    println("Modified SPS Base64: ${ByteUtils.toBase64(regenerateSPS)}")
}

/**
 * Inserts an emulation prevention byte 0x03 after any two zero bytes that are followed by a byte
 * of 0x03 or less.
 */
private fun addEmulationPrevention(rbsp: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    // zeros counts the run of 0x00 bytes just written. Example: 00 00 01 becomes 00 00 03 01.
    var zeros = 0
    for (b in rbsp) {
        val v = b.toInt() and 0xFF
        if (zeros >= 2 && v <= 3) {
            out.write(3)
            // Resetting here makes the byte after the escape start a fresh run. Example: 00 00 00
            // 00 becomes 00 00 03 00 00. A trailing 00 00 gets no escape because no byte follows
            // it.
            zeros = 0
        }
        out.write(v)
        zeros = if (v == 0) zeros + 1 else 0
    }
    return out.toByteArray()
}

/**
 * The profile_idc values whose SPS carries the chroma format, bit depths and scaling matrix after
 * seq_parameter_set_id (High, High 10, 4:2:2, 4:4:4 and the scalable, multiview and depth ones).
 */
private val EXTENDED_PROFILES = setOf(100, 110, 122, 244, 44, 83, 86, 118, 128, 138, 139, 134, 135)

fun parseSPS(spsData: ByteArray): SPSInfo {
    val reader = BitReader(spsData)

    // The first three fields are fixed 8-bit reads. The constraint byte is read but not kept, so
    // regenerateSPS cannot reproduce it.
    val profileIdc = reader.readBits(8)
    reader.readBits(8) // constraintSetFlags (combined into 8 bits)
    val levelIdc = reader.readBits(8)
    val seqParameterSetId = readExpGolombCode(reader)

    var chromaFormatIdc: Int? = null
    var separateColourPlaneFlag: Int? = null
    var bitDepthLumaMinus8: Int? = null
    var bitDepthChromaMinus8: Int? = null
    var qpprimeYZeroTransformBypassFlag: Int? = null
    var seqScalingMatrixPresentFlag: Int? = null
    var seqScalingLists: ArrayList<List<Int>?>? = null
    // For other profiles all these fields stay null, and regenerateSPS skips them by the same set
    // test.
    if (profileIdc in EXTENDED_PROFILES) {
        chromaFormatIdc = readExpGolombCode(reader)
        if (chromaFormatIdc == 3) {
            separateColourPlaneFlag = reader.readBits(1)
        }
        bitDepthLumaMinus8 = readExpGolombCode(reader)
        bitDepthChromaMinus8 = readExpGolombCode(reader)
        qpprimeYZeroTransformBypassFlag = reader.readBits(1)
        seqScalingMatrixPresentFlag = reader.readBits(1)
        if (seqScalingMatrixPresentFlag == 1) {
            seqScalingLists = ArrayList()
            // Six 4x4 lists, then two 8x8 lists, or six with 4:4:4 chroma.
            for (i in 0 until (if (chromaFormatIdc != 3) 8 else 12)) {
                // Each slot has a 1-bit present flag. An absent list is stored as null so later
                // lists keep their index, and the index picks the size: slots 0 to 5 read up to 16
                // values, later slots up to 64.
                seqScalingLists.add(if (reader.readBits(1) == 1) parseScalingList(reader, if (i < 6) 16 else 64) else null)
            }
        }
    }

    val log2MaxFrameNumMinus4 = readExpGolombCode(reader)
    val picOrderCntType = readExpGolombCode(reader)

    var log2MaxPicOrderCntLsbMinus4: Int? = null
    var deltaPicOrderAlwaysZeroFlag: Int? = null
    var offsetForNonRefPic: Int? = null
    var offsetForTopToBottomField: Int? = null
    var numRefFramesInPicOrderCntCycle: Int? = null
    var refFrames: ArrayList<Int>? = null

    // Type 0 reads one field and type 1 reads the cycle; any other type reads nothing more here.
    if (picOrderCntType == 0) {
        log2MaxPicOrderCntLsbMinus4 = readExpGolombCode(reader)
    } else if (picOrderCntType == 1) {
        deltaPicOrderAlwaysZeroFlag = reader.readBits(1)
        offsetForNonRefPic = readExpGolombCode(reader)
        offsetForTopToBottomField = readExpGolombCode(reader)
        numRefFramesInPicOrderCntCycle = readExpGolombCode(reader)
        refFrames = ArrayList()
        // The loop count is the value just read, so refFrames.size equals
        // numRefFramesInPicOrderCntCycle, and a count of 0 leaves an empty list.
        for (i in 0 until numRefFramesInPicOrderCntCycle) {
            refFrames.add(readExpGolombCode(reader))
        }
    }

    val maxNumRefFrames = readExpGolombCode(reader)
    val gapsInFrameNumValueAllowedFlag = reader.readBits(1)
    val picWidthInMbsMinus1 = readExpGolombCode(reader)
    val picHeightInMapUnitsMinus1 = readExpGolombCode(reader)
    val frameMbsOnlyFlag = reader.readBits(1)
    // This field exists only when frame_mbs_only_flag is 0; otherwise it is null.
    val mbAdaptiveFrameFieldFlag = if (frameMbsOnlyFlag == 0) reader.readBits(1) else null
    val direct8x8InferenceFlag = reader.readBits(1)
    val frameCroppingFlag = reader.readBits(1)
    // left, right, top and bottom offsets
    val frameCropOffsets = if (frameCroppingFlag == 1) List(4) { readExpGolombCode(reader) } else null

    val vuiParametersPresentFlag = reader.readBits(1)
    // SPSInfo gets no separate present flag, so a null vuiParameters stands for flag 0.
    val vuiParameters = if (vuiParametersPresentFlag == 1) parseVUIParameters(reader) else null

    // The arguments are positional, so their order must match SPSInfo's constructor.
    return SPSInfo(
        profileIdc, levelIdc, seqParameterSetId, chromaFormatIdc, separateColourPlaneFlag,
        bitDepthLumaMinus8, bitDepthChromaMinus8, qpprimeYZeroTransformBypassFlag,
        seqScalingMatrixPresentFlag, seqScalingLists, log2MaxFrameNumMinus4, picOrderCntType,
        log2MaxPicOrderCntLsbMinus4, deltaPicOrderAlwaysZeroFlag, offsetForNonRefPic,
        offsetForTopToBottomField, numRefFramesInPicOrderCntCycle, refFrames, maxNumRefFrames,
        gapsInFrameNumValueAllowedFlag, picWidthInMbsMinus1, picHeightInMapUnitsMinus1, frameMbsOnlyFlag,
        mbAdaptiveFrameFieldFlag, direct8x8InferenceFlag, frameCroppingFlag, frameCropOffsets, vuiParameters
    )
}

/**
 * scaling_list(): the delta_scale values as read. Reading stops once nextScale comes to 0, so a
 * list can hold fewer values than its size (a single -8 selects the default matrix).
 */
fun parseScalingList(reader: BitReader, size: Int): List<Int> {
    val deltaScales = ArrayList<Int>()
    // lastScale starts at 8, and each delta moves it modulo 256.
    var lastScale = 8
    while (deltaScales.size < size) {
        val deltaScale = readSignedExpGolombCode(reader)
        deltaScales.add(deltaScale)
        // Adding 256 keeps the dividend non-negative for deltas above -264. Example: lastScale 8
        // with delta -10 gives (8 - 10 + 256) % 256 = 254, while delta -8 gives 0 and ends the
        // list.
        val nextScale = (lastScale + deltaScale + 256) % 256
        if (nextScale == 0) break
        lastScale = nextScale
    }
    return deltaScales
}

/**
 * Reads vui_parameters() in syntax order. Each optional group is read only when its present flag
 * is 1, and its fields are left null otherwise; writeVUIParameters relies on those nulls lining up
 * with the flags.
 */
fun parseVUIParameters(reader: BitReader): VUIParameters {
    val aspectRatioInfoPresentFlag = reader.readBits(1)
    var aspectRatioIdc: Int? = null
    var sarWidth: Int? = null
    var sarHeight: Int? = null
    if (aspectRatioInfoPresentFlag == 1) {
        aspectRatioIdc = reader.readBits(8)
        if (aspectRatioIdc == 255) { // Extendable Sample AspectRatio
            // Width and height are read, 16 bits each, only for idc 255; any other idc leaves them
            // null.
            sarWidth = reader.readBits(16)
            sarHeight = reader.readBits(16)
        }
    }

    val overscanInfoPresentFlag = reader.readBits(1)
    val overscanAppropriateFlag = if (overscanInfoPresentFlag == 1) reader.readBits(1) else null

    val videoSignalTypePresentFlag = reader.readBits(1)
    var videoFormat: Int? = null
    var videoFullRangeFlag: Int? = null
    var colourDescriptionPresentFlag: Int? = null
    var colourPrimaries: Int? = null
    var transferCharacteristics: Int? = null
    var matrixCoefficients: Int? = null
    if (videoSignalTypePresentFlag == 1) {
        videoFormat = reader.readBits(3)
        videoFullRangeFlag = reader.readBits(1)
        colourDescriptionPresentFlag = reader.readBits(1)
        if (colourDescriptionPresentFlag == 1) {
            colourPrimaries = reader.readBits(8)
            transferCharacteristics = reader.readBits(8)
            matrixCoefficients = reader.readBits(8)
        }
    }

    val chromaLocInfoPresentFlag = reader.readBits(1)
    var chromaSampleLocTypeTopField: Int? = null
    var chromaSampleLocTypeBottomField: Int? = null
    if (chromaLocInfoPresentFlag == 1) {
        chromaSampleLocTypeTopField = readExpGolombCode(reader)
        chromaSampleLocTypeBottomField = readExpGolombCode(reader)
    }

    val timingInfoPresentFlag = reader.readBits(1)
    var numUnitsInTick: Int? = null
    var timeScale: Int? = null
    var fixedFrameRateFlag: Int? = null
    if (timingInfoPresentFlag == 1) {
        numUnitsInTick = reader.readBits(32)
        timeScale = reader.readBits(32)
        fixedFrameRateFlag = reader.readBits(1)
    }

    val nalHrdParametersPresentFlag = reader.readBits(1)
    val nalHrdParameters = if (nalHrdParametersPresentFlag == 1) parseHrdParameters(reader) else null
    val vclHrdParametersPresentFlag = reader.readBits(1)
    val vclHrdParameters = if (vclHrdParametersPresentFlag == 1) parseHrdParameters(reader) else null
    // low_delay_hrd_flag follows only when at least one HRD block was read, and the writer tests
    // the same condition.
    val lowDelayHrdFlag = if (nalHrdParametersPresentFlag == 1 || vclHrdParametersPresentFlag == 1) reader.readBits(1) else null

    val picStructPresentFlag = reader.readBits(1)
    // pic_struct_present_flag is always read; only bitstream_restriction_flag gates the block
    // below.
    val bitstreamRestrictionFlag = reader.readBits(1)
    var motionVectorsOverPicBoundariesFlag: Int? = null
    var maxBytesPerPicDenom: Int? = null
    var maxBitsPerMbDenom: Int? = null
    var log2MaxMvLengthHorizontal: Int? = null
    var log2MaxMvLengthVertical: Int? = null
    var numReorderFrames: Int? = null
    var maxDecFrameBuffering: Int? = null
    if (bitstreamRestrictionFlag == 1) {
        motionVectorsOverPicBoundariesFlag = reader.readBits(1)
        maxBytesPerPicDenom = readExpGolombCode(reader)
        maxBitsPerMbDenom = readExpGolombCode(reader)
        log2MaxMvLengthHorizontal = readExpGolombCode(reader)
        log2MaxMvLengthVertical = readExpGolombCode(reader)
        numReorderFrames = readExpGolombCode(reader)
        // This is the last field read, and it is the one main sets equal to maxNumRefFrames.
        maxDecFrameBuffering = readExpGolombCode(reader)
    }

    return VUIParameters(
        aspectRatioInfoPresentFlag, aspectRatioIdc, sarWidth, sarHeight,
        overscanInfoPresentFlag, overscanAppropriateFlag, videoSignalTypePresentFlag,
        videoFormat, videoFullRangeFlag, colourDescriptionPresentFlag, colourPrimaries,
        transferCharacteristics, matrixCoefficients, chromaLocInfoPresentFlag,
        chromaSampleLocTypeTopField, chromaSampleLocTypeBottomField, timingInfoPresentFlag,
        numUnitsInTick, timeScale, fixedFrameRateFlag, nalHrdParametersPresentFlag, nalHrdParameters,
        vclHrdParametersPresentFlag, vclHrdParameters, lowDelayHrdFlag, picStructPresentFlag,
        bitstreamRestrictionFlag, motionVectorsOverPicBoundariesFlag, maxBytesPerPicDenom,
        maxBitsPerMbDenom, log2MaxMvLengthHorizontal, log2MaxMvLengthVertical,
        numReorderFrames, maxDecFrameBuffering
    )
}

/**
 * hrd_parameters(): the schedule count, the two scales, a bit rate, buffer size and CBR flag per
 * schedule, then the four delay lengths.
 */
fun parseHrdParameters(reader: BitReader): HrdParameters {
    val cpbCntMinus1 = readExpGolombCode(reader)
    val bitRateScale = reader.readBits(4)
    val cpbSizeScale = reader.readBits(4)
    val bitRateValueMinus1 = ArrayList<Int>()
    val cpbSizeValueMinus1 = ArrayList<Int>()
    val cbrFlag = ArrayList<Int>()
    // The range is inclusive, so cpb_cnt_minus1 of 0 reads one schedule, and each list ends with
    // cpbCntMinus1 + 1 entries.
    for (i in 0..cpbCntMinus1) {
        bitRateValueMinus1.add(readExpGolombCode(reader))
        cpbSizeValueMinus1.add(readExpGolombCode(reader))
        cbrFlag.add(reader.readBits(1))
    }
    // Kotlin evaluates arguments left to right, so the four 5-bit reads reach the constructor's
    // last four parameters in stream order. That is the same order in which writeHrdParameters
    // writes its four delay fields.
    return HrdParameters(
        cpbCntMinus1, bitRateScale, cpbSizeScale, bitRateValueMinus1, cpbSizeValueMinus1, cbrFlag,
        reader.readBits(5), reader.readBits(5), reader.readBits(5), reader.readBits(5)
    )
}

/**
 * ue(v): counts zero bits up to the first 1, which is consumed, then adds that many following bits
 * to 2^n - 1. Example: the bits 00101 give n = 2 and code = 3 + binary 01 = 4, while a lone 1
 * gives 0.
 */
fun readExpGolombCode(reader: BitReader): Int {
    var leadingZeros = 0
    while (reader.readBit() == 0) {
        leadingZeros++
    }
    var code = (1 shl leadingZeros) - 1
    for (i in 0 until leadingZeros) {
        code += (reader.readBits(1) shl (leadingZeros - 1 - i))
    }
    return code
}

/** se(v): codeNum 0, 1, 2, 3, 4 … stands for 0, 1, -1, 2, -2 … */
fun readSignedExpGolombCode(reader: BitReader): Int {
    val code = readExpGolombCode(reader)
    // Odd codes become positive and even codes become zero or negative. Example: code 3 gives 2
    // and code 4 gives -2.
    return if (code % 2 == 1) (code + 1) / 2 else -(code / 2)
}

/**
 * Writes the fields back in the order parseSPS reads them. Each !! marks a field that must be
 * non-null whenever the profile or flag before it selects it, and an SPSInfo from parseSPS meets
 * that.
 */
fun regenerateSPS(spsInfo: SPSInfo): ByteArray {
    val writer = BitWriter()
    writer.writeBits(spsInfo.profileIdc, 8)
    // This byte is always written as 0, because SPSInfo does not carry the parsed constraint
    // flags.
    writer.writeBits(0, 8) // constraintSetFlags
    writer.writeBits(spsInfo.levelIdc, 8)
    writeExpGolombCode(writer, spsInfo.seqParameterSetId)

    if (spsInfo.profileIdc in EXTENDED_PROFILES) {
        writeExpGolombCode(writer, spsInfo.chromaFormatIdc!!)
        if (spsInfo.chromaFormatIdc == 3) {
            writer.writeBits(spsInfo.separateColourPlaneFlag!!, 1)
        }
        writeExpGolombCode(writer, spsInfo.bitDepthLumaMinus8!!)
        writeExpGolombCode(writer, spsInfo.bitDepthChromaMinus8!!)
        writer.writeBits(spsInfo.qpprimeYZeroTransformBypassFlag!!, 1)
        writer.writeBits(spsInfo.seqScalingMatrixPresentFlag!!, 1)
        // The number of slots written follows seqScalingLists.size, not chroma_format_idc. Stored
        // deltas are written exactly as read, including a final one that brought nextScale to 0.
        if (spsInfo.seqScalingMatrixPresentFlag == 1) {
            // A null list is written as its present flag 0.
            for (deltaScales in spsInfo.seqScalingLists!!) {
                writer.writeBits(if (deltaScales != null) 1 else 0, 1)
                deltaScales?.forEach { writeSignedExpGolombCode(writer, it) }
            }
        }
    }

    writeExpGolombCode(writer, spsInfo.log2MaxFrameNumMinus4)
    writeExpGolombCode(writer, spsInfo.picOrderCntType)

    if (spsInfo.picOrderCntType == 0) {
        writeExpGolombCode(writer, spsInfo.log2MaxPicOrderCntLsbMinus4!!)
    } else if (spsInfo.picOrderCntType == 1) {
        writer.writeBits(spsInfo.deltaPicOrderAlwaysZeroFlag!!, 1)
        writeExpGolombCode(writer, spsInfo.offsetForNonRefPic!!)
        writeExpGolombCode(writer, spsInfo.offsetForTopToBottomField!!)
        // The count and the refFrames entries are written separately, so after an edit they must
        // agree for a reader to parse the cycle.
        writeExpGolombCode(writer, spsInfo.numRefFramesInPicOrderCntCycle!!)
        for (offset in spsInfo.refFrames!!) {
            writeExpGolombCode(writer, offset)
        }
    }

    writeExpGolombCode(writer, spsInfo.maxNumRefFrames)
    writer.writeBits(spsInfo.gapsInFrameNumValueAllowedFlag, 1)
    writeExpGolombCode(writer, spsInfo.picWidthInMbsMinus1)
    writeExpGolombCode(writer, spsInfo.picHeightInMapUnitsMinus1)
    writer.writeBits(spsInfo.frameMbsOnlyFlag, 1)
    if (spsInfo.frameMbsOnlyFlag == 0) {
        writer.writeBits(spsInfo.mbAdaptiveFrameFieldFlag!!, 1)
    }
    writer.writeBits(spsInfo.direct8x8InferenceFlag, 1)
    writer.writeBits(spsInfo.frameCroppingFlag, 1)
    if (spsInfo.frameCroppingFlag == 1) {
        for (offset in spsInfo.frameCropOffsets!!) {
            writeExpGolombCode(writer, offset)
        }
    }

    // The present flag comes from nullness, which matches parseSPS storing null when the flag was
    // 0.
    if (spsInfo.vuiParameters != null) {
        writer.writeBits(1, 1)
        writeVUIParameters(writer, spsInfo.vuiParameters!!)
    } else {
        writer.writeBits(0, 1)
    }

    // rbsp_stop_one_bit; the rest of the last byte is filled with zero bits by getBytes.
    writer.writeBits(1, 1)

    // The result is raw RBSP, so the caller adds emulation prevention, as main does.
    return writer.getBytes()
}

/**
 * ue(v) writer for values of 0 and up. codeNum = value + 1, and one zero is written for each bit
 * below codeNum's top bit, then a 1, then codeNum in that many bits. Example: value 3 gives
 * codeNum 4 and numberOfLeadingZeros 29, so two zeros, a 1 and codeNum in 2 bits.
 */
fun writeExpGolombCode(writer: BitWriter, value: Int) {
    val codeNum = value + 1
    val leadingZeros = Integer.numberOfLeadingZeros(codeNum)
    for (i in 0 until (31 - leadingZeros)) {
        writer.writeBits(0, 1)
    }
    writer.writeBits(1, 1)
    writer.writeBits(codeNum, 31 - leadingZeros)
}

/** se(v): 0, 1, -1, 2, -2 … as codeNum 0, 1, 2, 3, 4 … */
fun writeSignedExpGolombCode(writer: BitWriter, value: Int) {
    // Maps 2 to 3, -2 to 4 and 0 to 0, the inverse of readSignedExpGolombCode.
    writeExpGolombCode(writer, if (value > 0) value * 2 - 1 else -value * 2)
}

/**
 * Follows parseVUIParameters field by field; each !! needs its value non-null whenever the flag
 * before it is 1.
 */
fun writeVUIParameters(writer: BitWriter, vuiParameters: VUIParameters) {
    writer.writeBits(vuiParameters.aspectRatioInfoPresentFlag, 1)
    if (vuiParameters.aspectRatioInfoPresentFlag == 1) {
        writer.writeBits(vuiParameters.aspectRatioIdc!!, 8)
        if (vuiParameters.aspectRatioIdc == 255) {
            writer.writeBits(vuiParameters.sarWidth!!, 16)
            writer.writeBits(vuiParameters.sarHeight!!, 16)
        }
    }

    writer.writeBits(vuiParameters.overscanInfoPresentFlag, 1)
    if (vuiParameters.overscanInfoPresentFlag == 1) {
        writer.writeBits(vuiParameters.overscanAppropriateFlag!!, 1)
    }

    writer.writeBits(vuiParameters.videoSignalTypePresentFlag, 1)
    if (vuiParameters.videoSignalTypePresentFlag == 1) {
        writer.writeBits(vuiParameters.videoFormat!!, 3)
        writer.writeBits(vuiParameters.videoFullRangeFlag!!, 1)
        writer.writeBits(vuiParameters.colourDescriptionPresentFlag!!, 1)
        if (vuiParameters.colourDescriptionPresentFlag == 1) {
            writer.writeBits(vuiParameters.colourPrimaries!!, 8)
            writer.writeBits(vuiParameters.transferCharacteristics!!, 8)
            writer.writeBits(vuiParameters.matrixCoefficients!!, 8)
        }
    }

    writer.writeBits(vuiParameters.chromaLocInfoPresentFlag, 1)
    if (vuiParameters.chromaLocInfoPresentFlag == 1) {
        writeExpGolombCode(writer, vuiParameters.chromaSampleLocTypeTopField!!)
        writeExpGolombCode(writer, vuiParameters.chromaSampleLocTypeBottomField!!)
    }

    writer.writeBits(vuiParameters.timingInfoPresentFlag, 1)
    if (vuiParameters.timingInfoPresentFlag == 1) {
        writer.writeBits(vuiParameters.numUnitsInTick!!, 32)
        writer.writeBits(vuiParameters.timeScale!!, 32)
        writer.writeBits(vuiParameters.fixedFrameRateFlag!!, 1)
    }

    writer.writeBits(vuiParameters.nalHrdParametersPresentFlag, 1)
    if (vuiParameters.nalHrdParametersPresentFlag == 1) {
        writeHrdParameters(writer, vuiParameters.nalHrdParameters!!)
    }

    writer.writeBits(vuiParameters.vclHrdParametersPresentFlag, 1)
    if (vuiParameters.vclHrdParametersPresentFlag == 1) {
        writeHrdParameters(writer, vuiParameters.vclHrdParameters!!)
    }

    // This is the same condition the reader uses, so the flag is written only after at least one
    // HRD block.
    if (vuiParameters.nalHrdParametersPresentFlag == 1 || vuiParameters.vclHrdParametersPresentFlag == 1) {
        writer.writeBits(vuiParameters.lowDelayHrdFlag!!, 1)
    }

    writer.writeBits(vuiParameters.picStructPresentFlag, 1)
    writer.writeBits(vuiParameters.bitstreamRestrictionFlag, 1)
    if (vuiParameters.bitstreamRestrictionFlag == 1) {
        writer.writeBits(vuiParameters.motionVectorsOverPicBoundariesFlag!!, 1)
        writeExpGolombCode(writer, vuiParameters.maxBytesPerPicDenom!!)
        writeExpGolombCode(writer, vuiParameters.maxBitsPerMbDenom!!)
        writeExpGolombCode(writer, vuiParameters.log2MaxMvLengthHorizontal!!)
        writeExpGolombCode(writer, vuiParameters.log2MaxMvLengthVertical!!)
        writeExpGolombCode(writer, vuiParameters.numReorderFrames!!)
        writeExpGolombCode(writer, vuiParameters.maxDecFrameBuffering!!)
    }
}

fun writeHrdParameters(writer: BitWriter, hrdParameters: HrdParameters) {
    writeExpGolombCode(writer, hrdParameters.cpbCntMinus1)
    writer.writeBits(hrdParameters.bitRateScale, 4)
    writer.writeBits(hrdParameters.cpbSizeScale, 4)
    // The three lists are indexed from 0 through cpbCntMinus1, so each must hold at least
    // cpbCntMinus1 + 1 entries, or an IndexOutOfBoundsException is thrown.
    for (i in 0..hrdParameters.cpbCntMinus1) {
        writeExpGolombCode(writer, hrdParameters.bitRateValueMinus1[i])
        writeExpGolombCode(writer, hrdParameters.cpbSizeValueMinus1[i])
        writer.writeBits(hrdParameters.cbrFlag[i], 1)
    }
    writer.writeBits(hrdParameters.initialCpbRemovalDelayLengthMinus1, 5)
    writer.writeBits(hrdParameters.cpbRemovalDelayLengthMinus1, 5)
    writer.writeBits(hrdParameters.dpbOutputDelayLengthMinus1, 5)
    writer.writeBits(hrdParameters.timeOffsetLength, 5)
}
