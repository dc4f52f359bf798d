/*
 * Frequency band choice; declaration order fixes ordinals 0, 1, 2 for these constants.
 */
package com.torrelin.protocol.data.send.entity

/**
 * 目前"0自动 1 ：2.4  2为5G"
 */
enum class FpvWorkFreq {
    AUTO,
    FREQ_2G,
    FREQ_5G,
}
