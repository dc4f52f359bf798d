/*
 * Accepts a Boolean callback value and discards it without any effect.
 */
package com.torrelin.atom.activitys

object BooleanIgnoreHandler : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
    }
}
