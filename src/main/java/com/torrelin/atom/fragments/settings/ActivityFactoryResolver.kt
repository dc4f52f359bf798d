/*
 * Returns the host activity's default ViewModelProvider.Factory each time it is invoked.
 * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
 */
package com.torrelin.atom.fragments.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryResolver(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
