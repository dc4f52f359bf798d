/*
 * Orders files newest first by comparing b's lastModified to a's; null files throw.
 */
package com.drasano.gallery.localscreen.viewmodel

import java.io.File
import kotlin.Comparator
import kotlin.comparisons.compareValues

class LastModifiedDescending<T> : Comparator<File?> {
    override fun compare(a: File?, b: File?): Int {
        return compareValues(b!!.lastModified(), a!!.lastModified())
    }
}
