/*
 * Orders files by last-modified time, descending, so the newest file sorts first.
 */
package com.drasano.gallery.local.viewmodel

import java.io.File

class LoadAllFilesComparator<T> : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        //降序排序
        return compareValues(o2.lastModified(), o1.lastModified())
    }
}
