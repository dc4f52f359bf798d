/*
 * Returns the host activity's default ViewModel factory on each call, throwing
 * IllegalStateException while the fragment is detached.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactorySupplier(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
