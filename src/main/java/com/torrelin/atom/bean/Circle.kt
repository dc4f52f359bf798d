/*
 * Describes a circle as a CommonLatLng centre point plus a Double radius.
 */
package com.torrelin.atom.bean

import com.zenlenix.bean.CommonLatLng

data class Circle(val point: CommonLatLng, val radius: Double)
