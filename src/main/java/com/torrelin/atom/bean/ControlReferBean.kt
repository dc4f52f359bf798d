/*
 * Pairs a required content id with an optional colour id, defaulting null.
 */
package com.torrelin.atom.bean

data class ControlReferBean(var colorId: Int? = null, var contentId: Int)
