package com.drasano.gallery.enums

import com.torrelin.resource.R

/**
 * 图片比例，包含比例编码 code 及显示名称的字符串资源 codeName
 */
public enum class ImageRatio(val code: Byte, val codeName: Int) {
    /**
     * 枚举值主要包含枚举值 0 及 枚举中文名  ：全部
     */
    RATIO_ALL(0, codeName = R.string.Album_All),

    /**
     * 枚举值主要包含枚举值 1 及 枚举中文名  ：16:9
     */
    RATIO_16_TO_9(1, codeName = R.string.Image_Ratio_16_9),

    /**
     * 枚举值主要包含枚举值 2 及 枚举中文名  ：9:16
     */
    RATIO_9_TO_16(2, codeName = R.string.Image_Ratio_9_16),

    /**
     * 枚举值主要包含枚举值 3 及 枚举中文名  ：4:3
     */
    RATIO_4_TO_3(3, codeName = R.string.Image_Ratio_4_3),

    /**
     * 枚举值主要包含枚举值 4 及 枚举中文名  ：3:4
     */
    RATIO_3_TO_4(4, codeName = R.string.Image_Ratio_3_4),

    /**
     * 枚举值主要包含枚举值 5 及 枚举中文名  ：1:1
     */
    RATIO_1_TO_1(5, codeName = R.string.Image_Ratio_1_1),

    /**
     * 枚举值主要包含枚举值 6
     */
    RATIO_3_58_TO_1(6, codeName = R.string.Image_Ratio_3_58_1),

    /**
     * 枚举值主要包含枚举值 7 及 枚举中文名  ：9:18
     */
    RATIO_9_TO_18(7, codeName = R.string.Image_Ratio_9_18),

    /**
     * 枚举值主要包含枚举值 8 及 枚举中文名  ：3:2
     */
    RATIO_3_TO_2(8, codeName = R.string.Image_Ratio_3_2),

    /**
     * 枚举值主要包含枚举值 9
     */
    RATIO_2_8_TO_1(9, codeName = R.string.Image_Ratio_2_8_1);

    /**
     * code is a Byte, so any new entry's code must stay within -128 to 127.
     */
    companion object {
        /**
         * values() builds a fresh array per call, so each caller gets its own list in declaration
         * order: RATIO_ALL first with code 0, through code 9.
         */
        public fun getRatioList(): List<ImageRatio> {
            return values().toList()
        }
    }
}
