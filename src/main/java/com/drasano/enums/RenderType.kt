/*
 * Enumerates the two render targets, a Surface or YUV output.
 */
package com.drasano.enums

/**
 * 渲染类型
 */
enum class RenderType {
    SURFACE,

    YUV
}
