/*
 * Hands back the host activity's ViewModelStore at each invoke, so ViewModels created with it are
 * shared with the activity instead of living in the fragment.
 */
package com.torrelin.atom.views.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
