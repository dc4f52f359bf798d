package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

class StatusBarFragment

/**
 * Supplies the host activity's default factory, so ViewModels are created at activity scope.
 * requireActivity() throws if the fragment is not attached, so invoke only while attached.
 */
private class DefaultFactoryProvider(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Return the ViewModelProvider.Factory of the host activity
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/**
 * Using the activity's store lets fragments of the same activity share ViewModel instances that
 * outlive this fragment.
 */
private class ViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Return the ViewModelStore of the host activity
        return fragment.requireActivity().viewModelStore
    }
}

private class DefaultFactoryProviderAlt(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Return the ViewModelProvider.Factory of the host activity
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
