/*
 * Resolves the factory from the host activity at call time, so calling it before attachment throws
 * IllegalStateException.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryResolver(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
