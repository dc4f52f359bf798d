package com.drasano.gallery.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Calls the owner producer on every invocation, so the store comes from whichever owner it
        // returns at that moment.
        return ownerProducer().viewModelStore
    }
}
