/*
 * Returns the host activity's ViewModelStore at call time, so ViewModels obtained through it live
 * in the activity's store; throws if detached.
 */
package com.drasano.gallery.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
