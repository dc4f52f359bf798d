/*
 * Gives the default ViewModel factory of the activity hosting the fragment, fetched afresh each
 * time invoke runs.
 */
package com.torrelin.atom.fragments.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

    internal class ActivityViewModelFactoryProviderB(private val providerFragment: Fragment) :
        Function0<ViewModelProvider.Factory> {
        override fun invoke(): ViewModelProvider.Factory {
            // requireActivity throws when no activity is attached.
            return providerFragment.requireActivity().defaultViewModelProviderFactory
        }
    }
