/*
 * Returns the host activity's ViewModelStore, so view models resolved through it are shared with
 * the activity. requireActivity throws if the fragment is detached.
 */
package com.torrelin.atom.fragments.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreFetcher(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
