/*
 * Passes fileName straight to callback and does nothing else.
 */
package com.torrelin.atom.fragments.kernel

fun MapFragment.exportContinuation(callback: (String) -> Unit,fileName: String){
    callback(fileName)
}
