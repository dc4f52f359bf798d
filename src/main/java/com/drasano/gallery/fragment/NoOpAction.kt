/*
 * A shared action that does nothing, for callers needing a () -> Unit.
 */
package com.drasano.gallery.fragment

internal object NoOpAction : () -> Unit {
    override fun invoke() { }
}
