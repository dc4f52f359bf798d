/*
 * Returns the activity's ViewModelStore, so ViewModels built on it outlive this fragment within
 * that activity.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreResolver(
    private val fragment: Fragment
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
