/*
 * Immutable value holding one Boolean flag, isStart, defaulting to true.
 */
package com.torrelin.atom.bean.bus

data class CheckStorageBus(val isStart: Boolean = true)
