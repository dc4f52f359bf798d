/*
 * Holds a single success flag; data class equality compares only that flag.
 */
package com.torrelin.atom.bean

data class UomActivateBus(val isSuccess: Boolean)
