/*
 * Returns the activity's default factory for CameraViewModel, called on first lazy access;
 * requireActivity throws when the fragment is detached.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/** 参数 ViewModel 的工厂提供者。 */
internal class ParamViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
