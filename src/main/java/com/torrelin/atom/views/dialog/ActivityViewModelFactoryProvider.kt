/*
 * Supplies the host activity's default ViewModel factory, looked up at each invoke, so a fragment
 * can build ViewModels owned by its activity.
 */
package com.torrelin.atom.views.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so invoke only
     * after attachment.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
