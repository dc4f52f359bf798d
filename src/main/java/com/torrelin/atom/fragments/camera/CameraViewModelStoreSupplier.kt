/*
 * Returns the activity's ViewModelStore, so KernelViewModel is shared across that activity; throws
 * when detached.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class CameraViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
