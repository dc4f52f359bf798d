/*
 * Immutable value holding one Boolean flag, isFinish, defaulting to false.
 */
package com.torrelin.atom.bean.bus

data class FinishSettingBus(val isFinish: Boolean = false)
