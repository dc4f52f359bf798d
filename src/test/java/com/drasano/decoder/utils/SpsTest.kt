package com.drasano.decoder.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class SpsTest {

    /** Exp-Golomb ue(v): codeNum v + 1 in n bits after n - 1 zeros. */
    private fun BitWriter.ue(v: Int) {
        val n = 32 - Integer.numberOfLeadingZeros(v + 1)
        writeBits(0, n - 1)
        writeBits(v + 1, n)
    }

    /** Exp-Golomb se(v): 1, -1, 2, -2 … as ue 1, 2, 3, 4 … */
    private fun BitWriter.se(v: Int) = ue(if (v > 0) v * 2 - 1 else -v * 2)

    /** A Baseline 1920x1080 SPS (1088 coded, 8 lines cropped) with VUI, without start code and NAL header. */
    private fun sps1080p(hrd: Boolean = false, high: Boolean = false): ByteArray = BitWriter().apply {
        writeBits(if (high) 244 else 66, 8); writeBits(0xC0, 8); writeBits(40, 8) // profile, constraint flags, level
        ue(0)                                                   // id
        if (high) {                                             // 4:4:4, 10 bits, bypass, scaling lists 0 (default), 6 (8x8) and 11 (default)
            ue(3); writeBits(0, 1); ue(2); ue(2); writeBits(1, 1); writeBits(1, 1)
            for (i in 0 until 12) when (i) {
                0, 11 -> { writeBits(1, 1); se(-8) }
                6 -> { writeBits(1, 1); se(2); se(-1); repeat(62) { se(0) } }
                else -> writeBits(0, 1)
            }
        }
        ue(4); ue(0); ue(6)                                     // log2_max_frame_num-4, poc type 0, log2_max_poc_lsb-4
        ue(1); writeBits(0, 1)                                  // max_num_ref_frames, gaps
        ue(119); ue(67)                                         // 120 x 68 macroblocks
        writeBits(1, 1); writeBits(1, 1)                        // frame_mbs_only, direct_8x8_inference
        writeBits(1, 1); ue(0); ue(0); ue(0); ue(4)             // cropping: bottom 4 (x2 lines)
        writeBits(1, 1)                                         // VUI present
        writeBits(1, 1); writeBits(1, 8)                        // aspect ratio idc 1
        writeBits(0, 1)                                         // no overscan info
        writeBits(1, 1); writeBits(5, 3); writeBits(0, 1); writeBits(1, 1); writeBits(1, 8); writeBits(1, 8); writeBits(1, 8)
        writeBits(0, 1)                                         // no chroma location
        writeBits(1, 1); writeBits(1, 32); writeBits(60, 32); writeBits(1, 1) // timing: 1/60, fixed
        if (hrd) {                                              // NAL HRD: one 8 Mbit/s CBR schedule, 24-bit delays
            writeBits(1, 1); ue(0); writeBits(4, 4); writeBits(6, 4); ue(7812); ue(7812); writeBits(1, 1)
            writeBits(23, 5); writeBits(23, 5); writeBits(23, 5); writeBits(24, 5)
            writeBits(0, 1); writeBits(0, 1); writeBits(0, 1)   // no VCL HRD, low_delay 0, no pic_struct
        } else {
            writeBits(0, 1); writeBits(0, 1); writeBits(0, 1)   // no HRD, no pic_struct
        }
        writeBits(1, 1); writeBits(1, 1); ue(0); ue(0); ue(16); ue(16); ue(0); ue(4) // restriction, max_dec_frame_buffering 4
        writeBits(1, 1)                                         // rbsp stop bit
    }.getBytes()

    @Test
    fun parsesSizeProfileAndVui() {
        val info = parseSPS(sps1080p())
        assertEquals(66, info.profileIdc)
        assertEquals(40, info.levelIdc)
        assertEquals(1920, (info.picWidthInMbsMinus1 + 1) * 16)
        assertEquals(1088, (info.picHeightInMapUnitsMinus1 + 1) * 16)
        assertEquals(listOf(0, 0, 0, 4), info.frameCropOffsets)
        val vui = info.vuiParameters!!
        assertEquals(60, vui.timeScale)
        assertEquals(1, vui.colourPrimaries)
        assertEquals(4, vui.maxDecFrameBuffering)
    }

    @Test
    fun rewriteChangesOnlyReferenceLimitsAndConstraintFlags() {
        val original = parseSPS(sps1080p())
        val changed = parseSPS(sps1080p()).apply {
            maxNumRefFrames = 5
            vuiParameters!!.maxDecFrameBuffering = 1
        }
        val out = regenerateSPS(changed)
        assertEquals(0, out[1].toInt()) // constraint flags are written as zero
        assertEquals(
            original.copy(maxNumRefFrames = 5, vuiParameters = original.vuiParameters!!.copy(maxDecFrameBuffering = 1)),
            parseSPS(out)
        )
    }

    @Test
    fun hrdParametersAreReadAndWrittenBack() {
        val sps = sps1080p(hrd = true)
        val info = parseSPS(sps)
        assertEquals(4, info.vuiParameters!!.maxDecFrameBuffering)
        assertArrayEquals(sps.copyOf().also { it[1] = 0 }, regenerateSPS(info)) // constraint flags written as zero
    }

    @Test
    fun highProfileFieldsAreReadAndWrittenBack() {
        val sps = sps1080p(high = true)
        val info = parseSPS(sps)
        assertEquals(1920, (info.picWidthInMbsMinus1 + 1) * 16)
        assertEquals(4, info.vuiParameters!!.maxDecFrameBuffering)
        assertArrayEquals(sps.copyOf().also { it[1] = 0 }, regenerateSPS(info))
    }
}
