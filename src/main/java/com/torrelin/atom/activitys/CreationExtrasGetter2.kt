/*
 * Supplies CreationExtras on demand: the provider's result when the provider and its result are
 * non-null, otherwise the activity's defaults.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter2(private val extrasProvider: (() -> CreationExtras?)?, private val activity: ComponentActivity) : Function0<CreationExtras> {
    override fun invoke() = extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
}
