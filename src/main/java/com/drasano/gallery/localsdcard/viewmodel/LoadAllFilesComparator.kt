/*
 * Orders files newest first by last-modified time; null files sort after non-null ones.
 */
package com.drasano.gallery.localsdcard.viewmodel

import java.io.File

private class LoadAllFilesComparator : Comparator<File> {
    override fun compare(o1: File?, o2: File?) =
        compareValues(o2?.lastModified(), o1?.lastModified())
}
