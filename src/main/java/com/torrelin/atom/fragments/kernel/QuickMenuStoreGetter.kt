/*
 * Supplies the host activity's ViewModelStore, so view models are shared with the activity.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private fun Fragment.QuickMenuStoreGetter(): () -> ViewModelStore {
    return {
        requireActivity().viewModelStore
    }
}
