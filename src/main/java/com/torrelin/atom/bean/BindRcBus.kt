/*
 * Carries one immutable isBindRc flag, with data class equality and copy.
 */
package com.torrelin.atom.bean

data class BindRcBus(val isBindRc: Boolean)
