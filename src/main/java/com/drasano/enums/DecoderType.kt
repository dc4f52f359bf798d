package com.drasano.enums

/**
 * 解码类型
 */
enum class DecoderType {
    // 硬解码
    HARD_DECODER,
    // 软解码
    SOFT_DECODER
}
