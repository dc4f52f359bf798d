/*
 * Supplies view model creation extras, using the given producer when it is present and the
 * activity's defaults when it is null.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class CreationExtrasGetter(private val pb: Function0<CreationExtras>?,private val activity: ComponentActivity):
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return pb?.invoke() ?: activity.defaultViewModelCreationExtras
    }

}
