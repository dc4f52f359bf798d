/*
 * Resolves, on demand, the ViewModelStore shared across the fragment's host activity.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreLookup(
    val fragment: Fragment
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Throws IllegalStateException without an attached activity.
        val activity = fragment.requireActivity()
        return activity.viewModelStore
    }
}
