package com.drasano.gallery.local.viewmodel

import java.io.File

/**
 * Orders files by last-modified time, newest first.
 */
class FileLastModifiedDescComparator<T> : Comparator<T> {
    override fun compare(o1: T?, o2: T?): Int {
        // Arguments are swapped for descending order: o1 at 100 and o2 at 200 gives a positive
        // result, so o2 sorts first. Anything that is not a File throws.
        return compareValues((o2 as File).lastModified(), (o1 as File).lastModified())
    }
}
