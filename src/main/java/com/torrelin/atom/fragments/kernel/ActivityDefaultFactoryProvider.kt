/*
 * Lazily yields the host activity's default ViewModel factory; requireActivity throws
 * IllegalStateException if the fragment is not attached.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityDefaultFactoryProvider(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
