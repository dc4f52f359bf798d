/*
 * Immutable code with an optional resource id and a format-argument string.
 */
package com.lorrovia.common.model

data class ActionData(
    val code: String,
    val resId: Int = 0,
    val formatArgs: String = "",
)
