/*
 * Holds search results, their optional total and the last remote path.
 */
package com.drasano.gallery.bean

data class SecondPagerBean(
    var searchList: ArrayList<RemoteFileItem> = arrayListOf(),
    var searchTotal: Int? = null,
    var lastRemotePath: String? = null
) {

    /**
     * Logs only the list's size, not its items.
     */
    override fun toString(): String {
        return "SecondPagerBean(searchListSize:${searchList.size}, searchTotal:$searchTotal, lastRemotePath:$lastRemotePath)"
    }
}
