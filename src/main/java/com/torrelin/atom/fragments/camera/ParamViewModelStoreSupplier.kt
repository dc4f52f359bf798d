/*
 * Gives CameraViewModel the activity's ViewModelStore, so fragments in that activity resolving it
 * get the same instance.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/** 参数 ViewModel 的作用域提供者（Activity 作用域共享）。 */
internal class ParamViewModelStoreSupplier(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
