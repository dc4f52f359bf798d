/*
 * Stores color channels separately; withColor packs them alpha-first via Color.argb.
 */
package com.torrelin.atom.bean

import android.graphics.Color

data class FlyFenceColor(var red: Int, var green: Int, var blue: Int, var alpha: Int) {
    fun withColor(): Int {
        return Color.argb(alpha, red, green, blue)
    }
}
