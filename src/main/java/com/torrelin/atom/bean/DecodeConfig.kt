/*
 * Pairs a decoder type with a render type as one immutable value.
 */
package com.torrelin.atom.bean

import com.drasano.enums.DecoderType
import com.drasano.enums.RenderType

data class DecodeConfig(val decodeType: DecoderType, val renderType: RenderType)
