/*
 * Builds a producer that, each time it runs, returns the host activity's default ViewModel
 * factory; requireActivity throws if the fragment is not attached.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

@Suppress("FunctionName")
fun Fragment.activityViewModelFactoryProducer(): () -> ViewModelProvider.Factory {
    return object : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return requireActivity().defaultViewModelProviderFactory
        }
    }
}
