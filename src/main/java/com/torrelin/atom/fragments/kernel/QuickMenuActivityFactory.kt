/*
 * Supplies the host activity's default ViewModel factory, looked up only when the lambda runs.
 */
package com.torrelin.atom.fragments.kernel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private fun Fragment.QuickMenuActivityFactory(): () -> ViewModelProvider.Factory {
    return {
        requireActivity().defaultViewModelProviderFactory
    }
}
