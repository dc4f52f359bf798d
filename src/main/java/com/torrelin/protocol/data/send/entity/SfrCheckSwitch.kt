/*
 * Carries a single isEnter boolean for the Sfr check switch.
 */
package com.torrelin.protocol.data.send.entity

data class SfrCheckSwitch(
    val isEnter: Boolean
)
