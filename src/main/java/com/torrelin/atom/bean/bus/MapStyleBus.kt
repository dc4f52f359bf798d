/*
 * Data class wrapping a mutable MapStyle; equality compares the wrapped style.
 */
package com.torrelin.atom.bean.bus

import unnamed.MapStyle

data class MapStyleBus(
    var style: MapStyle
)
