/*
 * Lazily returns the hosting activity's ViewModelStore, so ViewModels resolved through it belong
 * to the activity's scope.
 */
package com.torrelin.atom.fragments.replay

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
