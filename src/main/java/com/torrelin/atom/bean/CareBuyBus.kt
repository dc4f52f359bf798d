/*
 * Carries a success flag plus optional string data that may be null.
 */
package com.torrelin.atom.bean

data class CareBuyBus(val isSuccess: Boolean, val data: String?)
