/*
 * Wraps an owner producer so the owner is only fetched when the returned function runs, and then
 * hands back that owner's ViewModelStore.
 */
package com.drasano.gallery.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("FunctionName")
fun ownerViewModelStoreProducer(ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    return object : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return ownerProducer().viewModelStore
        }
    }
}
