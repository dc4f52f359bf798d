/*
 * Looks up the default ViewModel factory of the fragment's activity lazily, at the moment it is
 * invoked.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryResolver(
    val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Throws IllegalStateException if called before attach or after detach.
        val activity = fragment.requireActivity()
        return activity.defaultViewModelProviderFactory
    }
}
