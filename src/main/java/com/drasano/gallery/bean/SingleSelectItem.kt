/*
 * Pairs one selected remote file with its position.
 */
package com.drasano.gallery.bean

data class SingleSelectItem(
    val file: RemoteFileItem,
    val pos: Int
)
