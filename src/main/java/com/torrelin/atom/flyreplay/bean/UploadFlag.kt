/*
 * Upload states, each mapped to a numeric flag from 0 to 2.
 */
package com.torrelin.atom.flyreplay.bean

enum class UploadFlag(val flag: Int) {
    NOT_UPLOADED(0x00), UPLOADED(0x01), PARTIAL_UPLOADED(0x02)
}
