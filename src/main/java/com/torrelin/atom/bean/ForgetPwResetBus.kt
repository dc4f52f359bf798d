/*
 * Carries a single reset flag; data class equality compares only isReset.
 */
package com.torrelin.atom.bean

data class ForgetPwResetBus(val isReset: Boolean)
