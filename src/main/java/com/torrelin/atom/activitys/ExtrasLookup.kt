/*
 * Picks the CreationExtras for a ViewModel request: the producer's value when a producer exists
 * and returns non-null, otherwise the activity's default extras.
 */
package com.torrelin.atom.activitys

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ExtrasLookup(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
        val result: CreationExtras
        if (this.extrasProducer != null) {
            val extras: CreationExtras? = this.extrasProducer.invoke()
            result = if (extras != null) extras else this.activity.defaultViewModelCreationExtras
        } else {
            // No producer was supplied, so the activity's defaults are the only source.
            result = this.activity.defaultViewModelCreationExtras
        }
        return result
    }
}
