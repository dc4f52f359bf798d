package com.drasano.gallery.listener

import java.io.File

/**
 * Start and finish hooks for a local file scan; a paged scan also hands each page to onScan.
 */
interface OnLocalFileScanListener {

    fun onStart()

    fun onFinish()

    /** One page of scanned files; a listener that needs only start and finish keeps this default. */
    fun onScan(files: List<File>) {}

}
