package com.torrelin.atom.bean

import com.torrelin.protocol.data.send.entity.CountryFreqBand
import unnamed.FpvFreq

/**
 * Only fpvRealFreqBand has a default (SingleBand); both FpvFreq values must be passed.
 */
data class FpvSupportFreq(
    /*apk真实支持频段*/
    val fpvRealFreqBand: CountryFreqBand = CountryFreqBand.SingleBand,
    /*飞机上报当前使用的频段*/
    val fpvCurrentFreq: FpvFreq,
    /*当前用户选择的频段*/
    val userSelectFreq: FpvFreq
)
