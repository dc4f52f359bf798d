/*
 * Asks for user tips, optionally narrowed by a flight serial that defaults to null.
 */
package com.torrelin.atom.model

data class UserTipsRequest(

    /**
     * 飞行记录号
     */
    val flightSN: String? = null
)
