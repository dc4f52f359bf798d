/*
 * A shared no-op callback that ignores every call.
 */
package com.torrelin.atom.fragments.camera

/**
 * Empty action.
 */
internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
