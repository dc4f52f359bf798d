/*
 * Resolves the owner lazily, calling ownerProducer on every invoke, then returns that owner's
 * ViewModelStore.
 */
package com.drasano.gallery.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerViewModelStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
