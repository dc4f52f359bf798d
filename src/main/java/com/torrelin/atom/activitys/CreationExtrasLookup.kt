/*
 * Yields CreationExtras for ViewModel creation, preferring the optional producer's result and
 * falling back to the activity's default extras when the producer is absent or returns null.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class CreationExtrasLookup(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        if (this.extrasProducer != null) {
            this.extrasProducer.invoke()?.let { extras -> return extras }
        }
        return this.activity.defaultViewModelCreationExtras
    }
}
