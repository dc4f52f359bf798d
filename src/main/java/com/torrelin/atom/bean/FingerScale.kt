/*
 * Holds a mutable scale factor together with an integer action code.
 */
package com.torrelin.atom.bean

data class FingerScale(var factor: Float, var action: Int)
