/*
 * Reads the host activity's ViewModelStore lazily on each call instead of the fragment's own
 * store, and throws when the fragment is detached.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducerAlt(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
