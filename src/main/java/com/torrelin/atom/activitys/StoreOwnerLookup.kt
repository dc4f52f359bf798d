/*
 * Gives the activity's ViewModelStore; the Function0 type permits null, yet invoke is declared
 * non-null.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class StoreOwnerLookup(private val activity: ComponentActivity) :
    Function0<ViewModelStore?> {
    override fun invoke(): ViewModelStore {
        return this.activity.viewModelStore
    }
}
