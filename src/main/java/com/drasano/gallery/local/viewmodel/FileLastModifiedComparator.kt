/*
 * Orders files newest first by comparing modification times in reverse.
 */
package com.drasano.gallery.local.viewmodel

import java.io.File

class FileLastModifiedComparator<T> : Comparator<File> {
    override fun compare(o1: File, o2: File): Int = compareValues(o2.lastModified(), o1.lastModified())
}
