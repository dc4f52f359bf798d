/*
 * Builds a producer that returns the host activity's ViewModelStore on each call, so view models
 * kept through it live in that activity's store.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

@Suppress("FunctionName")
fun Fragment.activityViewModelStoreProducer(): () -> ViewModelStore {
    return object : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return requireActivity().viewModelStore
        }
    }
}
