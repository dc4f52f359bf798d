/*
 * Acts as a (String) -> Unit function for the fragment: each call logs the file name, then passes
 * it unchanged to saveFile.
 */
package com.torrelin.atom.fragments.kernel

import com.zenlenix.log.LogUtil

class SaveFileNameCallback(private val fragment: MapFragment) : (String) -> Unit {
    override fun invoke(fileName: String) {
        LogUtil.infoWithTag("MapFragment", "saveAndFinish fileName=$fileName")
        fragment.saveFile(fileName)
    }
}
