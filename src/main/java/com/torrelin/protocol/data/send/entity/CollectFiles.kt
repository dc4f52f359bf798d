/*
 * Bundles a list of CollectItem entries with a short request ID that defaults to 0.
 */
package com.torrelin.protocol.data.send.entity

import java.util.ArrayList

data class CollectFiles(
    val file_list: ArrayList<CollectItem>,
    var requestID: Short = 0,
) {
    override fun toString(): String {
        return "CollectFiles(file_list=$file_list, requestID=$requestID)"
    }
}
