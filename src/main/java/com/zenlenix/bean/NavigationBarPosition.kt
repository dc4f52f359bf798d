/*
 * Lists the screen edges a navigation bar can sit on, plus GONE, the default in NavigationBarInfo.
 */
package com.zenlenix.bean

enum class NavigationBarPosition {
    BOTTOM, RIGHT, LEFT, GONE
}
