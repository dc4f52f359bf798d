/*
 * Function object that does nothing when invoked, for empty actions.
 */
package com.drasano.gallery.fragment

object NoOpAction : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
