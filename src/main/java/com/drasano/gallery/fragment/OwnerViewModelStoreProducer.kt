/*
 * Resolves the store lazily: each call invokes ownerProducer again and returns that owner's
 * ViewModelStore.
 */
package com.drasano.gallery.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class OwnerViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) :
    () -> ViewModelStore {
    override fun invoke() = ownerProducer().viewModelStore
}
