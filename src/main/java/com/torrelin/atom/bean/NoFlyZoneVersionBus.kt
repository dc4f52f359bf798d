/*
 * Carries one nullable version string as an immutable value that can be null.
 */
package com.torrelin.atom.bean

data class NoFlyZoneVersionBus(val version: String?)
