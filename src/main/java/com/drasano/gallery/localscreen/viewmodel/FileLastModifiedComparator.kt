package com.drasano.gallery.localscreen.viewmodel

import java.io.File

/**
 * Orders files by last modification time, newest first.
 */
class FileLastModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        // Swapped arguments sort newest first; missing files report 0, so they sort last.
        return compareValues(o2.lastModified(), o1.lastModified())
    }
}
