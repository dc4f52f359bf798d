/*
 * Callbacks for loading remote file info: start, each loaded item with its list position, failure,
 * and finish.
 */
package com.drasano.gallery.remote.listener

import com.drasano.gallery.bean.RemoteFileItem

interface OnInfoLoadListener {
    fun onStart()
    fun onItemLoaded(position: Int, remoteItem: RemoteFileItem)
    fun onLoadFailed()
    fun onLoadFinished()
}
