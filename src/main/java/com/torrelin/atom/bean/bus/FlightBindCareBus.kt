/*
 * Immutable value holding a single required Boolean, isBind, without default.
 */
package com.torrelin.atom.bean.bus

data class FlightBindCareBus(val isBind: Boolean)
