/*
 * Module-internal function object that does nothing when invoked.
 */
package com.drasano.gallery.fragment

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
