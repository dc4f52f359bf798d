/*
 * Mutable lapse flag and countdown; plain class, so equality is by identity.
 */
package com.torrelin.atom.bean

class LapseBus(
    var isOpenLapse: Boolean,
    var countDown: Int
)
