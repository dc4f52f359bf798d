/*
 * Carries one immutable isCancel flag, with data class equality and copy.
 */
package com.torrelin.atom.bean

data class CancelAppUpgradeBus(val isCancel: Boolean)
