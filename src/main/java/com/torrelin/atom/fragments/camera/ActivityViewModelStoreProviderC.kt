/*
 * Returns, on each call, the ViewModelStore of the activity hosting the fragment.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

    internal class ActivityViewModelStoreProviderC(private val providerFragment: Fragment) :
        Function0<ViewModelStore> {
        override fun invoke(): ViewModelStore {
            // requireActivity throws when there is no activity.
            return providerFragment.requireActivity().viewModelStore
        }
    }
