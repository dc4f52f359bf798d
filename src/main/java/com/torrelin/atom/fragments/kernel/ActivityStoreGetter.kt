/*
 * Yields the activity-scoped ViewModelStore, read at call time; a detached fragment makes
 * requireActivity throw.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreGetter(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
