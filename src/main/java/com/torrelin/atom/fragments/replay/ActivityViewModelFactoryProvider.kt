/*
 * Lazily supplies the hosting activity's default ViewModel factory; invoking it before the
 * fragment is attached makes requireActivity throw.
 */
package com.torrelin.atom.fragments.replay

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
