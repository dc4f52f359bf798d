/*
 * Lists the three outcomes a synthesis can end with.
 */
package com.drasano.gallery.bean

/**
 * 合成结果状态
 */
enum class SynthesisState {
    SUCCESS,
    FAIL,
    TIMEOUT
}
