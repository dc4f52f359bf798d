package com.drasano.gallery.listener

/**
 * Start and finish hooks for a local file scan; no results are passed.
 */
interface OnLocalFileScanListener {

    fun onStart()

    fun onFinish()

}
