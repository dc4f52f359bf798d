/*
 * Supplies the hosting activity's default ViewModel factory for KernelViewModel; requireActivity
 * throws when the fragment is detached.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class CameraViewModelFactorySupplier(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
