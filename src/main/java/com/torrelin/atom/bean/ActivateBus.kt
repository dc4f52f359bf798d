/*
 * Carries one immutable success flag, with data class equality and copy.
 */
package com.torrelin.atom.bean

data class ActivateBus(val isSuccess: Boolean)
