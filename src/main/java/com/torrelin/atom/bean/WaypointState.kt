/*
 * Three states whose ordinal and values() order is SHOW, HIDE, FOLD.
 */
package com.torrelin.atom.bean

/**
 * 航点的显示状态
 */
enum class WaypointState {
    SHOW,
    HIDE,
    FOLD
}
