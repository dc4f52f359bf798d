/*
 * Describes a navigation bar's position, width, height, visibility and gesture mode; the defaults
 * describe a hidden bar.
 */
package com.zenlenix.bean

data class NavigationBarInfo(
    val position: NavigationBarPosition = NavigationBarPosition.GONE,
    val width: Int = 0,
    val height: Int = 0,
    val isVisible: Boolean = false,
    val isGestureMode: Boolean = false
)
