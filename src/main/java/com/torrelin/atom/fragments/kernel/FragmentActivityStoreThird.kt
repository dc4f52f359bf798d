/*
 * Resolves the ViewModelStore of the fragment's activity whenever invoked; calling it while
 * detached throws from requireActivity.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class FragmentActivityStoreThird(private val fragment: Fragment) : (() -> ViewModelStore) {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
