/*
 * Pairs a file path with an integer star value, and toString prints both.
 */
package com.torrelin.protocol.data.send.entity

data class CollectItem(
    val filepath: String,
    val star: Int,
) {
    override fun toString(): String {
        return "CollectItem(filepath=$filepath, star=$star)"
    }
}
