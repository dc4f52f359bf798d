/*
 * Returns a callback that logs the chosen file name and then calls saveAndExit with it.
 */
package com.torrelin.atom.fragments.kernel

import com.zenlenix.log.LogUtil

fun MapFragment.SaveAndExitCallback(): (String) -> Unit {
    return { it ->
        LogUtil.infoWithTag("MapFragment", "saveAndExit fileName=$it")
        saveAndExit(it)
    }
}
