/*
 * Supplies the host activity's ViewModelStore, read only when the returned lambda is called.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private fun Fragment.QuickMenuViewModelStore(): () -> ViewModelStore {
    return {
        requireActivity().viewModelStore
    }
}
